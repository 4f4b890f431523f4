/*
 * Realm-stored curated collection whose portfolios are links to stored PortfolioDTO rows and whose
 * element descriptions carry per-portfolio text; Expirable lets a sync stamp it.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A curated set of portfolios; the header colour is hex with an optional leading '#'.
 */
public class PortfolioCollectionDTO extends RealmObject implements Expirable {

    /**
     * Primary key, so two collections with the same id cannot both be stored.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String description;
    private ImageDTO image;
    private String headerColour;
    private RealmList<PortfolioDTO> portfolios;
    /**
     * Kept apart from portfolios; an entry pairs with a portfolio by post id, not by list
     * position.
     */
    private RealmList<PortfolioCollectionElementDescriptionDTO> elementDescriptions;
    private long lastSyncDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageDTO getImage() {
        return image;
    }

    public String getHeaderColour() {
        return headerColour;
    }

    public RealmList<PortfolioDTO> getPortfolios() {
        return portfolios;
    }

    public RealmList<PortfolioCollectionElementDescriptionDTO> getElementDescriptions() {
        return elementDescriptions;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
