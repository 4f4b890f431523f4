package com.elsaren.android.thisisgalway.utils;

import android.os.Bundle;

import com.elsaren.android.thisisgalway.dto.LocationDTO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.androidannotations.annotations.EBean;

/**
 * Shows one place on a map view: init keeps the view, location and title, load starts the map,
 * and once it is ready a titled marker is put on the place and the camera centred on it.
 */
@EBean
public class MapHelper implements OnMapReadyCallback {

    /**
     * Street-level zoom for a single place.
     */
    private static final float ZOOM = 15;

    private MapView mapView;
    private LocationDTO location;
    private String title;

    /**
     * Must be called before load. onMapReady reads location, which must not be null.
     */
    public void init(MapView mapView, LocationDTO location, String title) {
        this.mapView = mapView;
        this.location = location;
        this.title = title;
    }

    public void load(Bundle savedInstanceState) {
        // The host must also forward its other lifecycle calls to the map view; this helper only
        // sends onCreate.
        mapView.onCreate(savedInstanceState);
        // The callback arrives later on the main thread, so location and title are read then.
        mapView.getMapAsync(this);
    }

    /**
     * A location without both coordinates leaves the map without a marker.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (location.getLat() != null && location.getLon() != null) {
            LatLng latLng = new LatLng(location.getLat(), location.getLon());
            map.addMarker(new MarkerOptions().position(latLng).title(title));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }

}
