/*
 * Stand-in for the Google Maps SDK (a renderer and a Google service that cannot run here): just
 * the members that MapsActivity calls. It keeps the markers and the camera that it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
