/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager), which is not
 * available here: the stand-in LoginManager answers straight away, so no activity result is
 * ever handled.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Never handles a result, unlike the SDK's manager.
                    return false;
                }
            };
        }

    }

}
