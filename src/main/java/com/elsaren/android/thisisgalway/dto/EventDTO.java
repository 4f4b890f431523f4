/*
 * Realm model of one event: text fields, linked image, category, location and social rows, and two
 * timestamps. Only lastSyncDate has a setter, through Expirable.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An event; start and end timestamps are in seconds.
 */
public class EventDTO extends RealmObject implements Expirable {

    /**
     * Primary key; LikesAdapter finds events by this id.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String permalink;
    private ImageDTO thumbnail;
    private ImageDTO headerImage;
    /**
     * A link to an EventCategoryDTO row, the same kind of row that EventCategoriesListAdapter
     * lists.
     */
    private EventCategoryDTO category;
    private String price;
    private String description;
    /**
     * These are seconds, so multiply by 1000 for a java.util.Date: 1,500,000,000 s becomes
     * 1,500,000,000,000 ms.
     */
    private long startTimestamp;
    private long endTimestamp;
    private LocationDTO location;
    private SocialDTO social;
    private String website;
    /**
     * A text field kept apart from startTimestamp; nothing here derives one from the other.
     */
    private String startTime;
    private String venue;
    private String ticketUrl;
    private long lastSyncDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPermalink() {
        return permalink;
    }

    public ImageDTO getThumbnail() {
        return thumbnail;
    }

    public ImageDTO getHeaderImage() {
        return headerImage;
    }

    public EventCategoryDTO getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public LocationDTO getLocation() {
        return location;
    }

    public SocialDTO getSocial() {
        return social;
    }

    public String getWebsite() {
        return website;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVenue() {
        return venue;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
