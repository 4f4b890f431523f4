/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
 * available here: what it is given is only written to the Android log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String LOG_TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.d(LOG_TAG, "setUserId: " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.d(LOG_TAG, "setUserProperty: " + name + " = " + value);
    }

}
