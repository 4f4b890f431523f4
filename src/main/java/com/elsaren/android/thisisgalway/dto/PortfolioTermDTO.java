/*
 * Realm-stored taxonomy term with a name and a colour string, unique by id; WPTerm holds the same
 * fields but is not stored.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PortfolioTermDTO extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String colour;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColour() {
        return colour;
    }
}
