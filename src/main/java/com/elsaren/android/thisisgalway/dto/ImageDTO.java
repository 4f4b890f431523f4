/*
 * Realm-stored image reference with its width and height; app code only reads it, as there are no
 * setters.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;

public class ImageDTO extends RealmObject {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
