/*
 * Stand-in for the Google Maps Android API (Play services, not served here):
 * com.google.android.gms.maps.model.Marker, the handle of a marker placed on a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

}
