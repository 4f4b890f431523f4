/*
 * Application-wide BackManager, built once on the first request and kept in a static field.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackManager_
        extends BackManager {

    private Context context_;

    private BackManager_(Context context) {
        context_ = context;
    }

    /**
     * Lazy singleton with no locking: every screen shares the same listeners.
     */
    public static BackManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view notifier while the bean is built and then restores it, so
            // nothing set up in init_ registers with a view that is being built.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BackManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static BackManager_ instance_;

    private void init_() {
    }

}
