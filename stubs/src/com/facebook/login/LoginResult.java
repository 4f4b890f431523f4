/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult), which is not
 * available here: it only carries the access token of a successful stand-in login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

}
