/*
 * Checks what a data sync leaves in the Realm store and how readers of that store see it.
 * Re-syncing must update existing managed objects in place rather than replace them. Category and
 * term filters in PortfolioAdapter and EventDateBuckets must return exactly the matching rows.
 * Events must fall into buckets in start order. An adapter must see synced rows only once the main
 * looper runs. Tests edit JSON in the folder freshApp returns, sync, then query; buckets and
 * portfolios are small shared builders.
 */
package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;

import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter_;
import com.elsaren.android.thisisgalway.adapter.PortfolioCategoriesListAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioCategoriesListAdapter_;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.DateUtils;
import com.elsaren.android.thisisgalway.utils.EventDateBuckets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Uses the first two dates from getTimespanDates(14) as the bucket start and end, in
     * milliseconds.
     */
    private static EventDateBuckets buckets() {
        Date[] days = DateUtils.getTimespanDates(14);
        return new EventDateBuckets(days[0].getTime(), days[1].getTime());
    }

    /**
     * Walks the adapter through getItemCount and getItem and reduces the items to ids, so tests
     * compare numbers rather than managed objects.
     */
    private static List<Object> portfolios(PortfolioAdapter adapter) {
        List<PortfolioDTO> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return SyncTest.ids(items, PortfolioDTO::getId);
    }

    @Test
    public void syncUpdatesLinkedRowsInPlaceForTheirHolders() throws Exception {
        File data = TestSupport.freshApp();
        TestSupport.syncData();
        Realm realm = TestSupport.realm().get();
        // Held across the second sync so later assertSame checks can prove this same object was
        // updated rather than replaced.
        EventDTO trad = realm.where(EventDTO.class).equalTo("id", 101).findFirst();
        EventDateBuckets picks = buckets();
        // Built before the data changes, so it keeps references from the first sync.
        picks.createForCollection(301);

        JsonArray events = TestSupport.read(data, "events.json");
        TestSupport.find(events, 101).addProperty("title", "Trad Night (late session)");
        // Category 11 is embedded in each event that uses it, as well as listed in
        // event_categories.json. Its colour is changed in both places so the two sources agree.
        for (JsonElement event : events) {
            JsonObject category = event.getAsJsonObject().getAsJsonObject("category");
            if (category.get("id").getAsInt() == 11) {
                category.addProperty("colour", "#000000");
            }
        }
        TestSupport.write(data, "events.json", events);
        JsonArray categories = TestSupport.read(data, "event_categories.json");
        TestSupport.find(categories, 11).addProperty("colour", "#000000");
        TestSupport.write(data, "event_categories.json", categories);
        SyncTest.outdate();
        TestSupport.syncData();

        // assertSame, not assertEquals: the row and the reference picks already holds must be one
        // object, or holders would keep stale data.
        assertSame(trad, realm.where(EventDTO.class).equalTo("id", 101).findFirst());
        assertSame(trad, picks.getCollection().getEvents().get(0));
        assertEquals("#000000", trad.getCategory().getColour());
        // Events 101 and 104 must share one category object. The count of 3 shows the sync created
        // no duplicate categories.
        assertSame(trad.getCategory(), realm.where(EventDTO.class).equalTo("id", 104).findFirst().getCategory());
        assertEquals(3, realm.where(EventCategoryDTO.class).count());
        // Reads through buckets built before the edit, so the new title shows only if the event
        // was updated in place.
        assertEquals("Trad Night (late session)", picks.getEventsForDate(System.currentTimeMillis()).get(0).getTitle());
    }

    @Test
    public void dottedPathFiltersListExactlyTheMatches() throws Exception {
        TestSupport.freshApp();
        TestSupport.syncData();
        Realm realm = TestSupport.realm().get();
        PortfolioAdapter adapter = PortfolioAdapter_.getInstance_(RuntimeEnvironment.getApplication());

        adapter.fetchByCategory(realm.where(PortfolioCategoryDTO.class).equalTo("id", 21).findFirst());
        // Compared as sets, so only membership is checked, not order.
        assertEquals(SyncTest.set(201, 202), SyncTest.set(portfolios(adapter).toArray()));
        // Takes the second term of category 22; only portfolio 204 carries it.
        PortfolioTermDTO cafes = realm.where(PortfolioCategoryDTO.class).equalTo("id", 22).findFirst().getTerms().get(1);
        adapter.fetchByTerm(cafes);
        assertEquals(Arrays.asList(204), portfolios(adapter));

        EventDateBuckets music = buckets();
        music.createForCategory("Music");
        // The category filter is by name; it must pick out 101 and 104 and nothing else.
        assertEquals(SyncTest.set(101, 104), SyncTest.set(SyncTest.ids(music.getAvailableEvents(), EventDTO::getId).toArray()));
    }

    @Test
    public void eventsAreBucketedByDayInStartOrder() throws Exception {
        File data = TestSupport.freshApp();
        JsonArray events = TestSupport.read(data, "events.json");
        // Each row is {id, startTimestamp, endTimestamp} written over the event's existing values.
        long[][] times = {{101, TestSupport.seconds(1, 10), TestSupport.seconds(2, 12)}, {102, TestSupport.seconds(0, 18), TestSupport.seconds(0, 20)},
                {103, TestSupport.seconds(0, 9), TestSupport.seconds(0, 11)}, {104, TestSupport.seconds(0, 12), TestSupport.seconds(0, 14)}};
        for (long[] row : times) {
            TestSupport.find(events, (int) row[0]).addProperty("startTimestamp", row[1]);
            TestSupport.find(events, (int) row[0]).addProperty("endTimestamp", row[2]);
        }
        TestSupport.write(data, "events.json", events);
        TestSupport.syncData();

        EventDateBuckets all = buckets();
        all.createForAllEvents();
        // The three single-bucket events come first in start order. 101 comes last and is listed
        // twice, once for each bucket its span covers.
        assertEquals(Arrays.asList(103, 104, 102, 101, 101), SyncTest.ids(all.getAvailableEvents(), EventDTO::getId));
    }

    @Test
    public void screensSeeASyncOnlyWhenTheLooperDeliversIt() throws Exception {
        TestSupport.freshApp();
        Context app = RuntimeEnvironment.getApplication();
        PortfolioCategoriesListAdapter categories = PortfolioCategoriesListAdapter_.getInstance_(app);
        // A one-element array lets the anonymous observer increment a count that the method also
        // reads.
        final int[] changes = {0};
        categories.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals(0, categories.getCount());

        // join waits at most 60000 ms for the sync to end, without running the main looper.
        SyncTest.startService(SyncIntentService_.intent(app).syncData().get()).join(60000);
        // The sync has finished, yet the adapter has neither changed nor notified. Its update is
        // still queued for the main looper.
        assertEquals(0, changes[0]);
        assertEquals(0, categories.getCount());

        // Only draining the looper delivers the update, which brings the three categories and at
        // least one onChanged.
        TestSupport.idle();
        assertTrue(changes[0] > 0);
        assertEquals(3, categories.getCount());
    }
}
