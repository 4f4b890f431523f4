/*
 * Fills in Analytics's injected fields and keeps one lazily created instance per process.
 * getInstance_ builds it once with the application context, so the singleton holds no activity.
 * init_ then reads the Mixpanel token and project number from resources and sets the root context.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Analytics_
        extends Analytics {

    private Context context_;

    private Analytics_(Context context) {
        context_ = context;
    }

    public static Analytics_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Analytics_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static Analytics_ instance_;

    private void init_() {
        Resources resources_ = context_.getResources();
        mixpanelToken = resources_.getString(R.string.mixpanel_token);
        gApiProjectNumber = resources_.getString(R.string.google_api_project_number);
        context = context_;
    }

}
