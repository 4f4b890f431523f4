/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.CameraUpdate, here just the camera position to move to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

}
