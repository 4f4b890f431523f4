/*
 * Realm model of an event collection: a title, a cover image, linked events and three theme
 * colours. The last sync time is recorded through Expirable.
 */
package com.elsaren.android.thisisgalway.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A curated set of events; the colours are hex strings without a leading '#'.
 */
public class EventCollectionDTO extends RealmObject implements Expirable {

    @PrimaryKey
    private int id;
    private String title;
    private ImageDTO image;
    /**
     * Holds links to EventDTO rows, so the events themselves live in their own table.
     */
    private RealmList<EventDTO> events;
    /**
     * Android's Color.parseColor expects a leading '#', so a value such as "ff8800" must become
     * "#ff8800" before parsing.
     */
    private String headerColour;
    private String calendarBackgroundColour;
    private String calendarSelectedColour;
    private long lastSyncDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageDTO getImage() {
        return image;
    }

    public RealmList<EventDTO> getEvents() {
        return events;
    }

    public String getHeaderColour() {
        return headerColour;
    }

    public String getCalendarBackgroundColour() {
        return calendarBackgroundColour;
    }

    public String getCalendarSelectedColour() {
        return calendarSelectedColour;
    }

    @Override
    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
