package gr.brivetia.thessaloniki.Map;

import com.google.android.gms.maps.GoogleMap;

/** Reads the map that MapsActivity was handed. */
public class MapsActivityAccess {

    public static GoogleMap map(MapsActivity activity) {
        return activity.mMap;
    }
}
