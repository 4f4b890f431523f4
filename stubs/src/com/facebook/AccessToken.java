/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken), which is not available
 * here: it only carries the token string handed out by the stand-in LoginManager.
 */
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
