/*
 * Realm-stored signed-in user. LikesHelper treats any stored row as logged in and sends the first
 * row's id with like requests. Only fbToken can be changed.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserDTO extends RealmObject {

    @PrimaryKey
    private int id;
    private String email;
    private String username;
    private String fbToken;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }
}
