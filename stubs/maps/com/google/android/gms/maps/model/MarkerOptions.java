/*
 * Stand-in for the Google Maps SDK (a renderer and a Google service that cannot run here): just
 * the members that MapsActivity calls. It keeps the markers and the camera that it is given.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
