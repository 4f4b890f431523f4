/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.model.CameraPosition, only its target.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }

}
