/*
 * Shows one image with pinch-zoom and pan. onCreate reads the "name" extra, loads that image into
 * the view through utils.loadImageButton, and wraps the view in a PhotoViewAttacher that adds the
 * zoom and pan gestures. The action bar's up arrow finishes the activity.
 */
package gr.brivetia.thessaloniki.Controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.MiscUtils;

public class ImageViewer extends AppCompatActivity{

    String name;
    ImageView image;
    String savedItemClicked;
    MiscUtils utils = new MiscUtils();
    Context context = this;
    /**
     * Held in a field so the zoom handler stays referenced for the activity's lifetime.
     */
    PhotoViewAttacher mAttacher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is passed to the loader unchanged, even when it is null.
        name=getIntent().getStringExtra("name");
        image=findViewById(R.id.viewed_image);

        utils.loadImageButton(context,image,name);
        mAttacher = new PhotoViewAttacher(image);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
