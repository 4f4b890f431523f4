/*
 * Keeps back-press listeners keyed by tag and offers each press to them until one consumes it.
 */
package com.elsaren.android.thisisgalway.utils;

import android.util.Log;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class BackManager {

    private HashMap<String, BackListener> listeners = new HashMap<>();

    public void addListener(BackListener listener, String tag) {
        Log.d("BackManager", "Adding listener!");
        // Adding under a tag that is already in use replaces that listener.
        listeners.put(tag, listener);
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public boolean dispatch() {
        // Listeners are asked in HashMap key order, not in the order they were added. The first
        // one that returns true stops the loop and makes dispatch return true. A false result
        // means no listener consumed the press.
        for (String listenerTag : listeners.keySet()) {
            BackListener listener = listeners.get(listenerTag);
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public interface BackListener {
        boolean onBackPressed();
    }

}
