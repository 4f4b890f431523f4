package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;

/**
 * Latitude and longitude are boxed, so a place without coordinates has null values.
 */
public class LocationDTO extends RealmObject {

    private String address;
    private String area;
    private Double lat;
    private Double lon;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    /**
     * May return null, and unboxing it unchecked throws NullPointerException.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
