package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

/**
 * Each getInstance_ call builds a new adapter; rebind reruns init_, which adds two more change
 * listeners through afterInject.
 */
public final class EventCategoriesListAdapter_ extends EventCategoriesListAdapter {

    private Context context_;

    private EventCategoriesListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventCategoriesListAdapter_ getInstance_(Context context) {
        return new EventCategoriesListAdapter_(context);
    }

    private void init_() {
        // realmHelper must be set before afterInject, which runs its queries through it.
        realmHelper = RealmHelper_.getInstance_(context_);
        context = context_;
        // Runs last, once both fields hold the new context's values.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
