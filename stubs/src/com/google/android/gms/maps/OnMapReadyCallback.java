/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.OnMapReadyCallback, told when a MapView's map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);

}
