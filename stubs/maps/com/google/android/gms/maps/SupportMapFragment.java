/*
 * Stand-in for the Google Maps SDK (a renderer and a Google service that cannot run here): just
 * the members that MapsActivity calls. It keeps the markers and the camera that it is given.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows a plain coloured view in place of the map and hands its GoogleMap to the callback once
 * the view exists.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback callback;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        if (getView() != null) {
            callback.onMapReady(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (callback != null) {
            callback.onMapReady(map);
        }
    }
}
