package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

/**
 * Each getInstance_ call builds a new adapter; rebind reruns init_, which adds another change
 * listener through afterInject.
 */
public final class EventCollectionPagerAdapter_ extends EventCollectionPagerAdapter {

    private Context context_;

    private EventCollectionPagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventCollectionPagerAdapter_ getInstance_(Context context) {
        return new EventCollectionPagerAdapter_(context);
    }

    private void init_() {
        // realmHelper is set before afterInject, which runs the query through it.
        realmHelper = RealmHelper_.getInstance_(context_);
        context = context_;
        // Runs after both fields are set, so the query uses the new context's helper.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
