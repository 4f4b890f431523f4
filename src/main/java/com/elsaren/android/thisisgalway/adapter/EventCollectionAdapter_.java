/*
 * Factory for the collection adapter: getInstance_ returns a new instance whose context field is
 * filled by init_. The bucket set stays null until load is called, and rebind only swaps the
 * context.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * Each getInstance_ call builds a new adapter; only the context is injected.
 */
public final class EventCollectionAdapter_ extends EventCollectionAdapter {

    private Context context_;

    private EventCollectionAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventCollectionAdapter_ getInstance_(Context context) {
        return new EventCollectionAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
