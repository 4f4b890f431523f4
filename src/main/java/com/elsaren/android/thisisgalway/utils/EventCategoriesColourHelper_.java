/*
 * Keeps one lazily created instance per process, built with the application context so no activity
 * is held. The super constructor resolves the colours, so init_ only fills the injected context
 * field.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventCategoriesColourHelper_ extends EventCategoriesColourHelper {

    private Context context_;

    private EventCategoriesColourHelper_(Context context) {
        super(context);
        context_ = context;
    }

    public static EventCategoriesColourHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EventCategoriesColourHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static EventCategoriesColourHelper_ instance_;

    private void init_() {
        context = context_;
    }

}
