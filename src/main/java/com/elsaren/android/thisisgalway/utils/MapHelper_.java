package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

/**
 * Each getInstance_ call builds a new helper; nothing is injected, so init_ is empty.
 */
public final class MapHelper_ extends MapHelper {

    private Context context_;

    private MapHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static MapHelper_ getInstance_(Context context) {
        return new MapHelper_(context);
    }

    private void init_() {
    }

    /**
     * Only swaps the context; the map view, location and title from init are kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
