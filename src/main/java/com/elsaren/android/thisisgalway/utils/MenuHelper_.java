/*
 * Factory subclass of MenuHelper; rebind only swaps the stored context, since init_ does nothing.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

/**
 * Each getInstance_ call builds a new helper; nothing is injected.
 */
public final class MenuHelper_ extends MenuHelper {

    private Context context_;

    private MenuHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static MenuHelper_ getInstance_(Context context) {
        return new MenuHelper_(context);
    }

    private void init_() {
    }

    /**
     * The menu view already set is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
