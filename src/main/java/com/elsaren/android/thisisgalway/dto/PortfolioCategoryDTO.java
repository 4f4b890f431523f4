/*
 * Realm-stored category of places with a display name, colour, image and its terms; it implements
 * Expirable so a sync can stamp it.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PortfolioCategoryDTO extends RealmObject implements Expirable {

    @PrimaryKey
    private int id;
    private String name;
    private String colour;
    private ImageDTO image;
    private RealmList<PortfolioTermDTO> terms;
    /**
     * Set only through the Expirable setter; the class itself never reads it.
     */
    private long lastSyncDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColour() {
        return colour;
    }

    public ImageDTO getImage() {
        return image;
    }

    public RealmList<PortfolioTermDTO> getTerms() {
        return terms;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
