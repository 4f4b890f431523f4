package com.elsaren.android.thisisgalway.decorators;

import android.content.Context;

/**
 * Each getInstance_ call builds a new decorator; the spacing stays 0 until it is set.
 */
public final class VerticalSpacingItemDecorator_ extends VerticalSpacingItemDecorator {

    private Context context_;

    private VerticalSpacingItemDecorator_(Context context) {
        context_ = context;
        init_();
    }

    public static VerticalSpacingItemDecorator_ getInstance_(Context context) {
        return new VerticalSpacingItemDecorator_(context);
    }

    /**
     * Only the context is set here; setDefaultSpacing reads it, so it must be called after
     * construction.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
