/*
 * Stand-in for the Google Maps SDK (a renderer and a Google service that cannot run here): just
 * the members that MapsActivity calls. It keeps the markers and the camera that it is given.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
