/*
 * Realm model of an event category keyed by a unique id. It exposes its name and colour to readers
 * and records its last sync time through Expirable.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An event category; the colour is a "#rrggbb" string.
 */
public class EventCategoryDTO extends RealmObject implements Expirable {

    @PrimaryKey
    private int id;
    private String name;
    private String colour;
    private long lastSyncDate;

    public String getName() {
        return name;
    }

    public String getColour() {
        return colour;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
