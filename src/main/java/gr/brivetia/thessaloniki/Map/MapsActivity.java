/*
 * Opens a map screen titled with the upper-cased "name" extra. onCreate places a
 * SupportMapFragment over the window content and asks for the map asynchronously, so the markers
 * are added only in onMapReady. onMapReady reads the items from the DataResult singleton, which
 * must be filled before this screen starts. Each item's coordinates come from its extra_fields
 * through MiscUtils, and an item whose coordinates field is empty gets no marker. The Up button
 * closes the screen.
 */
package gr.brivetia.thessaloniki.Map;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import gr.brivetia.thessaloniki.Models.Items;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.DataResult;
import gr.brivetia.thessaloniki.utils.MiscUtils;

/**
 * Shows the items that DataResult holds as markers on a map, one for each item with coordinates.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    GoogleMap mMap;
    MiscUtils utils = new MiscUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The starting intent must carry a "name" extra, because toUpperCase is called on it
        // directly.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name").toUpperCase());
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // Replacing android.R.id.content puts the fragment over the whole content area without a
        // layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    /**
     * Coordinates read "lat,long"; the camera takes in every marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Items item : DataResult.getInstance().getData()) {
            // Whitespace is removed so that "40.6, 22.9" becomes "40.6,22.9" before the split.
            String latlong = utils.parseExtraFieldsWithObject(item.getExtra_fields(),
                    getResources().getString(R.string.extra_field_coordinates)).replaceAll("\\s+", "");
            // parseExtraFieldsWithObject returns "" for an absent or unreadable field, so such
            // items are skipped.
            if (!latlong.equals("")) {
                String[] parts = latlong.split(",");
                // The value needs a comma and two parts that parse as doubles; any other text
                // throws here.
                LatLng position = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                mMap.addMarker(new MarkerOptions().position(position).title(item.getName()));
                bounds.include(position);
            }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At least one item must have coordinates, because LatLngBounds.Builder.build throws on a
        // builder with no points. The screen size is passed explicitly, and 100 pixels of padding
        // keep the outer markers off the edge.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels,
                metrics.heightPixels, 100));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
