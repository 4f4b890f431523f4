package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * Each getInstance_ call builds a new adapter, and with it three new screens.
 */
public final class ListActivityPagerAdapter_ extends ListActivityPagerAdapter {

    private Context context_;

    private ListActivityPagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ListActivityPagerAdapter_ getInstance_(Context context) {
        return new ListActivityPagerAdapter_(context);
    }

    private void init_() {
        // The context must be set before afterInject, which builds the screens with it.
        context = context_;
        // Builds the three screens, so they register on the bus before the activity posts.
        afterInject();
    }

    /**
     * Calling afterInject again builds three new screens that replace the old ones.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
