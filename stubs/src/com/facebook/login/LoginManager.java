/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager), which is not
 * available here. No Facebook screen is shown: a login answers the registered callback at once,
 * with onSuccess carrying the access token named by the system property "standin.facebook.token",
 * or with onCancel when that property is not set.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final String TOKEN_PROPERTY = "standin.facebook.token";

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Answers inside this call, ignoring permissions; the SDK answers later via onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String token = System.getProperty(TOKEN_PROPERTY);
        if (token == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        }
    }

}
