package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;

/**
 * Wraps a String so it can be stored in a Realm list.
 */
public class RealmString extends RealmObject {

    private String string;

    public String getString() {
        return string;
    }

    /**
     * RealmStringTypeAdapter in the REST converter reads and writes this as a bare JSON string.
     */
    public void setString(String string) {
        this.string = string;
    }
}
