/*
 * Groups stored Realm events into one bucket per calendar day between a start and an end date and
 * exposes them as one flat, position-indexed list. Each create method picks a source (all events,
 * one category or one collection), drops the previous source's listeners, rebuilds the buckets and
 * posts a sticky bus event. A Realm change listener then repeats the rebuild and post whenever
 * that source changes. processEvents fills the buckets, the day-to-position map and the counts
 * that every getter reads, so a create method must run before any getter.
 */
package com.elsaren.android.thisisgalway.utils;

import android.util.Log;

import com.elsaren.android.thisisgalway.dto.ActiveEventCategories;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class EventDateBuckets {

    /**
     * Set only in createForCollection. Its events are the source when loadedForCollection is true.
     */
    private EventCollectionDTO collection;
    /**
     * Live query whose change listener drives rebuilds for all events or for one category.
     */
    private RealmResults<EventDTO> realmEvents;
    private List<EventDTO> rawEvents;
    /**
     * Flat list in day order. An event that spans several days appears once per day.
     */
    private List<EventDTO> processedEvents;
    /**
     * Keyed by the local midnight timestamp that starts each day.
     */
    private HashMap<Long, List<EventDTO>> dateBucket;
    /**
     * Maps a day's start timestamp to the flat-list index of that day's first event.
     */
    private HashMap<Long, Integer> timestampPositionMap;
    private SortedSet<Long> keys;
    /**
     * Sum of bucket sizes, counting an event once for each day it spans.
     */
    private int totalCount;
    private int rawCount;
    private boolean loadedForCollection = false;
    private Date startDate;
    private Date endDate;

    /**
     * Widens the range to whole days in the device time zone. Start moves back to 00:00:00 of its
     * day and end moves forward to 23:59:59 of its day.
     */
    public EventDateBuckets(long start, long end) {

        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(start);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startDate = cal.getTime();

        cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        endDate = cal.getTime();

    }

    public void createForAllEvents() {

        // Dropping the old listeners first stops a previous query or collection from posting
        // rebuilds after the source has changed.
        removeListeners();
        loadedForCollection = false;
        // processEvents clears this map, so it must exist before the first call.
        dateBucket = new HashMap<>();

        realmEvents = Realm.getDefaultInstance()
                .where(EventDTO.class)
                .findAllSorted("startTimestamp", Sort.ASCENDING);

        realmEvents.addChangeListener(new RealmChangeListener<RealmResults<EventDTO>>() {
            @Override
            public void onChange(RealmResults<EventDTO> element) {
                rawEvents = element;
                processEvents();
                EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(EventDateBuckets.this, BusEvents.EventDateBucketsChanged.LOADED_ALL));
            }
        });

        processEvents();
        // Must follow processEvents, because it reads the processed list. Only the all-events load
        // records the active categories.
        storeActiveCategories();
        EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(this, BusEvents.EventDateBucketsChanged.LOADED_ALL));

        Log.d("EventDateBuckets", toString());

    }

    public void createForCategory(String categoryName) {

        removeListeners();
        loadedForCollection = false;
        dateBucket = new HashMap<>();

        realmEvents = Realm.getDefaultInstance()
                .where(EventDTO.class)
                .equalTo("category.name", categoryName)
                .findAllSorted("startTimestamp", Sort.ASCENDING);

        realmEvents.addChangeListener(new RealmChangeListener<RealmResults<EventDTO>>() {
            @Override
            public void onChange(RealmResults<EventDTO> element) {
                rawEvents = element;
                processEvents();
                EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(EventDateBuckets.this, BusEvents.EventDateBucketsChanged.LOADED_CATEGORY));
            }
        });

        processEvents();
        EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(this, BusEvents.EventDateBucketsChanged.LOADED_CATEGORY));

        Log.d("EventDateBuckets", toString());

    }

    public void createForCollection(int collectionId) {

        removeListeners();
        loadedForCollection = true;
        dateBucket = new HashMap<>();

        // findFirst returns null when no collection has this id.
        collection = Realm.getDefaultInstance()
                .where(EventCollectionDTO.class)
                .equalTo("id", collectionId)
                .findFirst();

        collection.addChangeListener(new RealmChangeListener<EventCollectionDTO>() {
            @Override
            public void onChange(EventCollectionDTO element) {
                collection = element;
                processEvents();
                EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(EventDateBuckets.this, BusEvents.EventDateBucketsChanged.LOADED_COLLECTION));
            }
        });

        EventBus.getDefault().postSticky(BusEvents.EventDateBucketsChanged.get(this, BusEvents.EventDateBucketsChanged.LOADED_COLLECTION));
        processEvents();

    }

    private void removeListeners() {
        if (null != realmEvents) {
            realmEvents.removeChangeListeners();
        }
        if (null != collection) {
            collection.removeChangeListeners();
        }
    }

    private void processEvents() {

        // copyFromRealm gives detached in-memory copies, so the buckets keep their content until
        // the next rebuild.
        if (loadedForCollection) {
            rawEvents = Realm.getDefaultInstance().copyFromRealm(collection.getEvents());
        } else {
            rawEvents = Realm.getDefaultInstance().copyFromRealm(realmEvents);
        }

        timestampPositionMap = new HashMap<>();
        rawCount = rawEvents.size();

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(startDate);

        dateBucket.clear();
        processedEvents = new ArrayList<>();

        int position = 0;

        // One pass per day from startDate up to endDate. Both are whole-day bounds, so every day
        // in the range gets a bucket, even an empty one.
        while (currentDate.getTimeInMillis() < endDate.getTime()) {

            long currentTimestamp = currentDate.getTimeInMillis();

            Calendar eod = Calendar.getInstance();
            eod.setTimeInMillis(currentTimestamp);
            eod.set(Calendar.HOUR_OF_DAY, 23);
            eod.set(Calendar.MINUTE, 59);
            eod.set(Calendar.SECOND, 59);

            final long eodTimestamp = eod.getTimeInMillis();

            List<EventDTO> todaysEvents = new ArrayList<>();
            // position is the number of entries already placed, which is this day's first index.
            // With 2 events on day one and 1 on day two, day one maps to 0, day two maps to 2, and
            // totalCount is 3.
            timestampPositionMap.put(currentTimestamp, position);

            for (EventDTO event : rawEvents) {

                // Stored timestamps are in seconds; multiplying by 1000 gives the milliseconds
                // Calendar expects.
                long startTimestamp = event.getStartTimestamp() * 1000L;
                long endTimestamp = event.getEndTimestamp() * 1000L;

                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(startTimestamp);
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 0);
                startDate.set(Calendar.SECOND, 0);

                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(endTimestamp);
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);
                endDate.set(Calendar.SECOND, 59);

                // Each event is widened to whole days before the test, so an event touching any
                // moment of a day counts for that day.
                startTimestamp = startDate.getTimeInMillis();
                endTimestamp = endDate.getTimeInMillis();

                // The event starts no later than this day's end and ends no earlier than its
                // start. An event from Monday evening to Wednesday morning lands in the Monday,
                // Tuesday and Wednesday buckets.
                if (startTimestamp <= eodTimestamp && endTimestamp >= currentTimestamp) {
                    processedEvents.add(event);
                    todaysEvents.add(event);
                    position++;
                }

            }

            dateBucket.put(currentTimestamp, todaysEvents);

            currentDate.add(Calendar.DAY_OF_MONTH, 1);

        }

        // TreeSet orders the day keys ascending, and every walk over the days relies on that
        // order.
        keys = new TreeSet<>(dateBucket.keySet());

        totalCount = 0;
        for (long key : keys) {
            totalCount += dateBucket.get(key).size();
        }

    }

    /**
     * Matches the day by day-of-year and year in the device time zone, so any time within a day
     * finds its bucket. Returns a new empty list when the day is outside the range.
     */
    public List<EventDTO> getEventsForDate(long timestampInMillis) {

        Calendar toCheckCal = Calendar.getInstance();
        toCheckCal.setTimeInMillis(timestampInMillis);

        int tc_day = toCheckCal.get(Calendar.DAY_OF_YEAR);
        int tc_year = toCheckCal.get((Calendar.YEAR));

        for (long date : keys) {

            Calendar dateCal = Calendar.getInstance();
            dateCal.setTimeInMillis(date);

            int d_day = dateCal.get(Calendar.DAY_OF_YEAR);
            int d_year = dateCal.get((Calendar.YEAR));

            if (d_day == tc_day && d_year == tc_year) {
                return dateBucket.get(date);
            }

        }

        return new ArrayList<>();

    }

    /**
     * Returns the flat-list index of the first day whose start is at or after the timestamp.
     * Returns -1 when no such day exists. A timestamp in the middle of a day maps to the next
     * day's position.
     */
    public int getPositionForDate(long timestamp) {

        int distance = -1;

        Iterator<Long> iterator = keys.iterator();

        while (iterator.hasNext()) {
            long ts = iterator.next();
            if (ts >= timestamp) {
                distance = timestampPositionMap.get(ts);
                break;
            }
        }

        return distance;

    }

    /**
     * Returns the last day whose start position is not above the position, which is the day the
     * event at that position is listed under.
     */
    public Date getDateForPosition(int position) {

        // Stays 0, which gives the epoch as the date, when the position is below the first day's
        // start index of 0.
        Iterator<Long> iterator = keys.iterator();
        long previousDate = 0;

        while (iterator.hasNext()) {
            long date = iterator.next();
            int startPosition = timestampPositionMap.get(date);

            // Empty days share their start index with the following day. The loop stops only on a
            // strictly greater index, so the latest day at that index wins, and that is the day
            // holding the event.
            if (position < startPosition) {
                break;
            }

            previousDate = date;

        }

        return new Date(previousDate);

    }

    /**
     * Counts an event once for each day it spans. getUniqueCount counts each event copied from
     * Realm once.
     */
    public int getEventCount() {
        return totalCount;
    }

    public int getUniqueCount() {
        return rawEvents.size();
    }

    /**
     * Walks the days in order and counts entries, matching the order of getAvailableEvents.
     * Returns null when position is negative or not below getEventCount.
     */
    public EventDTO getEventAtPosition(int position) {

        int internalPos = 0;

        for (long key : keys) {
            List<EventDTO> events = dateBucket.get(key);
            for (int i = 0; i < events.size(); i++) {
                if (internalPos == position) {
                    return events.get(i);
                }
                internalPos++;
            }
        }
        return null;

    }

    public EventCollectionDTO getCollection() {
        return collection;
    }

    /**
     * Saves the distinct non-null categories of the processed events as the ActiveEventCategories
     * record with id 1. copyToRealmOrUpdate overwrites that one record on every all-events load.
     */
    private void storeActiveCategories() {

        List<EventDTO> events = getAvailableEvents();

        final List<EventCategoryDTO> categories = new ArrayList<>();

        for (EventDTO e : events) {
            // Repeats are skipped through List.contains, which uses the category's equals.
            if (!categories.contains(e.getCategory()) && e.getCategory() != null) {
                categories.add(e.getCategory());
            }
        }

        final ActiveEventCategories aec = new ActiveEventCategories();
        aec.setId(1);
        aec.setCategories(new RealmList<>(categories.toArray(new EventCategoryDTO[]{})));

        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(aec);
            }
        });

    }

    /**
     * Lists each day bucket with event titles and start and end times. It is logged after the
     * all-events and category loads.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (long timestamp : keys) {
            Date date = new Date(timestamp);

            sb.append("Date bucket: ").append(date.toString());
            sb.append("\n");

            for (EventDTO event : dateBucket.get(timestamp)) {

                Date start = new Date(event.getStartTimestamp() * 1000L);
                Date end = new Date(event.getEndTimestamp() * 1000L);

                sb.append("  ").append(event.getTitle());
                sb.append("\n");
                sb.append("    start: ").append(start.toString());
                sb.append("\n");
                sb.append("    end  : ").append(end.toString());
                sb.append("\n");

            }
        }

        return sb.toString();
    }

    /**
     * Null until the first processEvents call. Each rebuild replaces the list rather than updating
     * it.
     */
    public List<EventDTO> getAvailableEvents() {
        return processedEvents;
    }

}
