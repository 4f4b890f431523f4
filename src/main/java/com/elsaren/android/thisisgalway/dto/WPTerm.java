package com.elsaren.android.thisisgalway.dto;

/**
 * A WordPress taxonomy term as returned by the terms endpoint; not stored.
 */
public class WPTerm {

    /**
     * Same fields as PortfolioTermDTO, but a plain object kept outside Realm.
     */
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
