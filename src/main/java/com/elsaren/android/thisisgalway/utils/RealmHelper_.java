package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

/**
 * Each getInstance_ call builds a new helper; init_ sets the context and runs afterInject, which
 * initialises Realm for the context's application.
 */
public final class RealmHelper_ extends RealmHelper {

    private Context context_;

    private RealmHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static RealmHelper_ getInstance_(Context context) {
        return new RealmHelper_(context);
    }

    /**
     * The context is set before afterInject, which passes it to Realm.init.
     */
    private void init_() {
        context = context_;
        afterInject();
    }

    /**
     * Rebinding runs Realm.init again with the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
