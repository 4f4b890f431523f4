/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.model.MarkerOptions: the placeholder map draws every marker alike,
 * so position and title are taken and not kept.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

}
