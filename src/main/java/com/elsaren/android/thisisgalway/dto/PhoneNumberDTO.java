/*
 * Realm-stored wrapper for one phone number string, read-only from app code.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;

public class PhoneNumberDTO extends RealmObject {

    private String number;

    public String getNumber() {
        return number;
    }
}
