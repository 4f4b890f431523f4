/*
 * Creates SeeAndDoAdapter instances via getInstance_; init_ fills the inherited realmHelper and
 * context, then calls afterInject to open the image-category query, and rebind repeats that setup
 * with a new context.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

public final class SeeAndDoAdapter_ extends SeeAndDoAdapter {
    private Context context_;

    private SeeAndDoAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SeeAndDoAdapter_ getInstance_(Context context) {
        return new SeeAndDoAdapter_(context);
    }

    private void init_() {
        realmHelper = RealmHelper_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
