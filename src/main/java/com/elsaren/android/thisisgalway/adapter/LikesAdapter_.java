/*
 * Creates LikesAdapter instances through getInstance_, which runs init_ to fill the inherited
 * realmHelper and context fields before calling afterInject; rebind swaps in a new context and
 * repeats that whole setup.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

import com.elsaren.android.thisisgalway.utils.RealmHelper_;

public final class LikesAdapter_ extends LikesAdapter {

    private Context context_;

    private LikesAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LikesAdapter_ getInstance_(Context context) {
        return new LikesAdapter_(context);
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
