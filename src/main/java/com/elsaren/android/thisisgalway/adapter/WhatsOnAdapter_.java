package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * No Realm helper is injected; init_ sets the context and registers with the bus.
 */
public final class WhatsOnAdapter_ extends WhatsOnAdapter {

    private Context context_;

    private WhatsOnAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static WhatsOnAdapter_ getInstance_(Context context) {
        return new WhatsOnAdapter_(context);
    }

    private void init_() {
        context = context_;
        // A rebind calls afterInject again, which leaves an instance already on the bus registered once.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
