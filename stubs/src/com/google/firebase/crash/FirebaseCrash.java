/*
 * Stand-in for Firebase Crash Reporting (com.google.firebase.crash.FirebaseCrash), which is not
 * available here: a reported throwable is only written to the Android log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String LOG_TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(LOG_TAG, "Reported: " + throwable, throwable);
    }

}
