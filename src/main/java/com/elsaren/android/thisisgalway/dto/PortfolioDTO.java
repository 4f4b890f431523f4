/*
 * Realm-stored place record that links to its location, images, social links, terms, phone numbers
 * and category, each held as a Realm object or list; Expirable lets a sync stamp it.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A place (venue, shop, sight). Opening hours are lines joined by "|"; the description is HTML.
 */
public class PortfolioDTO extends RealmObject implements Expirable {

    /**
     * Primary key; copyToRealmOrUpdate of a place with an existing id overwrites that row.
     */
    @PrimaryKey
    private int id;
    private String permalink;
    private String title;
    private String name;
    /**
     * May have null lat and lon, in which case MapHelper shows no marker.
     */
    private LocationDTO location;
    private String website;
    private ImageDTO headerImage;
    /**
     * ImageLoader.validate keeps only entries with a non-empty url.
     */
    private RealmList<ImageDTO> images;
    /**
     * For example, "Mon 9-5|Tue 9-5" holds two lines.
     */
    private String openingHours;
    private String description;
    private SocialDTO social;
    private RealmList<PortfolioTermDTO> terms;
    private String email;
    /**
     * A PhoneUtil built from one of these numbers reads it as Irish unless it carries a country
     * code.
     */
    private RealmList<PhoneNumberDTO> phoneNumbers;
    private PortfolioCategoryDTO category;
    private long lastSyncDate;

    public int getId() {
        return id;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public LocationDTO getLocation() {
        return location;
    }

    public String getWebsite() {
        return website;
    }

    public ImageDTO getHeaderImage() {
        return headerImage;
    }

    public RealmList<ImageDTO> getImages() {
        return images;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getDescription() {
        return description;
    }

    public SocialDTO getSocial() {
        return social;
    }

    public String getEmail() {
        return email;
    }

    public RealmList<PhoneNumberDTO> getPhoneNumbers() {
        return phoneNumbers;
    }

    public PortfolioCategoryDTO getCategory() {
        return category;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
