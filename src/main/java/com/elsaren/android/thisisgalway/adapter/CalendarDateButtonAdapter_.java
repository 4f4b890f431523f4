/*
 * Factory for the date-button adapter: the private constructor stores the context and init_ copies
 * it into the inherited context field. rebind repeats that for a new context and leaves the dates
 * and selection as they were.
 */
package com.elsaren.android.thisisgalway.adapter;

import android.content.Context;

/**
 * Each getInstance_ call builds a new adapter; only the context is injected.
 */
public final class CalendarDateButtonAdapter_ extends CalendarDateButtonAdapter {

    private Context context_;

    private CalendarDateButtonAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CalendarDateButtonAdapter_ getInstance_(Context context) {
        return new CalendarDateButtonAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
