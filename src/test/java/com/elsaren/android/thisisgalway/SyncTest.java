/*
 * Tests the sync service and REST clients against the server in TestSupport's data folder.
 * startService runs a sync on its own thread and records any uncaught throwable in crash, so a
 * test can join the thread and check whether it failed. ids, stored and set turn results into
 * lists or sets that compare directly. outdate resets the stored last-sync time so the next data
 * sync refetches instead of skipping. The tests cover a first sync with its progress notification,
 * a later refresh that updates rows in place and drops removed ones, likes merging, and server
 * failures that leave the old data in place and are reported.
 */
package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.activity.ListActivity_;
import com.elsaren.android.thisisgalway.adapter.WhatsOnAdapter;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.dto.WPTerm;
import com.elsaren.android.thisisgalway.rest_service.EventCollectionService_;
import com.elsaren.android.thisisgalway.rest_service.EventService_;
import com.elsaren.android.thisisgalway.rest_service.PortfolioCollectionService_;
import com.elsaren.android.thisisgalway.rest_service.PortfolioService_;
import com.elsaren.android.thisisgalway.rest_service.WhatsOnService_;
import com.elsaren.android.thisisgalway.service.SyncIntentService;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.DateUtils;
import com.elsaren.android.thisisgalway.view.WhatsOnView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.ResourceAccessException;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Shared by all tests and reset by each startService; read only after the worker has been
     * joined.
     */
    static final AtomicReference<Throwable> crash = new AtomicReference<>();

    /** Like TestSupport.runService, but leaves the worker running and records what it throws. */
    static Thread startService(final Intent intent) {
        // The service is only created, and onHandleIntent is called directly on the worker so the
        // test thread stays free.
        final SyncIntentService_ service = Robolectric.buildIntentService(SyncIntentService_.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        // Cleared before the worker starts so a previous run's failure is not seen again.
        crash.set(null);
        worker.setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        worker.start();
        return worker;
    }

    /**
     * Keeps order and duplicates, for comparing ordered relations such as a collection's events.
     */
    static <E> List<Object> ids(List<E> items, Function<E, Object> id) {
        List<Object> ids = new ArrayList<>();
        for (E item : items) {
            ids.add(id.apply(item));
        }
        return ids;
    }

    /**
     * Returns a set, so order and duplicates in the store are ignored.
     */
    static <E extends RealmObject> Set<Object> stored(Class<E> clazz, Function<E, Object> id) {
        return new HashSet<>(ids(TestSupport.realm().get().where(clazz).findAll(), id));
    }

    static Set<Object> set(Object... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    static Notification notification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        // Null when no notification with that id is currently posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static void outdate() {
        // Setting the last sync to 0 makes the next data sync treat the data as outdated.
        SyncIntentService.SyncDetails.get(RuntimeEnvironment.getApplication()).setLastSync(0).store(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstOpenSyncsFourteenDaysOfContent() throws Exception {
        File data = TestSupport.freshApp();
        // The 14-day window covers days 0 to 13, so 103 on day 13 is kept and 104 from day 14 on
        // is left out.
        TestSupport.eventDays(data, new int[][]{{101, 0, 0}, {102, 3, 5}, {103, 13, 13}, {104, 14, 15}});
        TestSupport.signIn();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListActivity_ list = Robolectric.buildActivity(ListActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncIntentService_.ACTION_SYNC_DATA, started.getAction());

        Thread worker;
        // the worker waits at its first write while the test holds the store's lock
        synchronized (TestSupport.realm().get()) {
            worker = startService(started);
            // While the lock is held the notification is already posted but no data is written
            // yet, so its progress text can be read.
            TestSupport.await(() -> notification(1337) != null);
            assertEquals("Downloading data", notification(1337).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // Waits up to 60 seconds; a crash would show up in crash, not on this thread.
        worker.join(60000);
        TestSupport.idle();
        assertNull(crash.get());
        // The notification is removed once the sync ends.
        assertNull(notification(1337));

        Context app = RuntimeEnvironment.getApplication();
        assertTrue(SyncIntentService.SyncDetails.get(app).hasBeenSynced());
        assertFalse(SyncIntentService.SyncDetails.get(app).isOutdated());
        assertFalse(SyncIntentService.SyncDetails.get(app).isSyncing());
        // An empty crash-report log tag means no error was reported.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").isEmpty());

        assertEquals(set(101, 102, 103), stored(EventDTO.class, EventDTO::getId));
        assertEquals(set("Music", "Theatre", "Food & Drink"), stored(EventCategoryDTO.class, EventCategoryDTO::getName));
        EventCollectionDTO picks = TestSupport.realm().get().where(EventCollectionDTO.class).findFirst();
        assertEquals("Festival Picks", picks.getTitle());
        assertEquals(Arrays.asList(101, 102), ids(picks.getEvents(), EventDTO::getId));
        assertEquals(set(201, 202, 203, 204), stored(PortfolioDTO.class, PortfolioDTO::getId));
        assertEquals(set(21, 22, 23), stored(PortfolioCategoryDTO.class, PortfolioCategoryDTO::getId));
        PortfolioCollectionDTO sea = TestSupport.realm().get().where(PortfolioCollectionDTO.class).findFirst();
        assertEquals(401, sea.getId());
        assertEquals(Arrays.asList(201, 202, 203), ids(sea.getPortfolios(), PortfolioDTO::getId));
        // Collection 401 brings its three element descriptions along with its three portfolios.
        assertEquals(3, sea.getElementDescriptions().size());

        // The list screen opened before the sync must now list exactly the stored events.
        WhatsOnView whatsOn = null;
        ViewGroup pager = (ViewGroup) list.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof WhatsOnView) {
                whatsOn = (WhatsOnView) pager.getChildAt(i);
            }
        }
        WhatsOnAdapter shown = (WhatsOnAdapter) ((RecyclerView) whatsOn.findViewById(R.id.recycler)).getAdapter();
        Set<Object> listed = new HashSet<>();
        for (int i = 0; i < shown.getItemCount(); i++) {
            listed.add(shown.getItem(i).getId());
        }
        assertEquals(set(101, 102, 103), listed);
    }

    @Test
    public void laterSyncUpdatesRowsAndDropsWhatTheServerDropped() throws Exception {
        File data = TestSupport.freshApp();
        TestSupport.syncData();
        // This managed object is kept so the test can later check that the row was updated in
        // place.
        PortfolioDTO museum = TestSupport.realm().get().where(PortfolioDTO.class).equalTo("id", 201).findFirst();

        JsonArray portfolios = TestSupport.read(data, "portfolios.json");
        portfolios.remove(TestSupport.find(portfolios, 204));
        TestSupport.find(portfolios, 201).addProperty("name", "Galway City Museum (reopened)");
        TestSupport.write(data, "portfolios.json", portfolios);
        JsonArray events = TestSupport.read(data, "events.json");
        events.remove(TestSupport.find(events, 103));
        TestSupport.write(data, "events.json", events);

        // Without outdate this second sync leaves everything as it was: all four portfolios and
        // the old name.
        TestSupport.syncData();
        assertEquals(set(201, 202, 203, 204), stored(PortfolioDTO.class, PortfolioDTO::getId));
        assertEquals("Galway City Museum", museum.getName());

        outdate();
        TestSupport.syncData();
        // Once outdated, the refresh removes portfolio 204 and event 103 from the store because
        // the server dropped them.
        assertEquals(set(201, 202, 203), stored(PortfolioDTO.class, PortfolioDTO::getId));
        assertEquals(set(101, 102, 104), stored(EventDTO.class, EventDTO::getId));
        // The same managed instance stays valid and shows the new name, so the row was updated,
        // not replaced.
        assertSame(museum, TestSupport.realm().get().where(PortfolioDTO.class).equalTo("id", 201).findFirst());
        assertEquals("Galway City Museum (reopened)", museum.getName());
    }

    @Test
    public void syncLikesKeepsTheServersLikesOfStoredPosts() throws Exception {
        File data = TestSupport.freshApp();
        TestSupport.syncData();
        // A local like for 204 that the server does not have.
        TestSupport.realm().executeTransaction(realm -> realm.copyToRealmOrUpdate(new LikeDTO("204", "portfolio")));
        // Server likes: 101 and 202 match stored posts of that type, 103 is typed as a portfolio
        // though no such portfolio is stored, and 999 is not stored at all.
        TestSupport.write(data, "likes.json", JsonParser.parseString("["
                + "{\"userId\":1,\"postId\":\"101\",\"postType\":\"event\"},"
                + "{\"userId\":1,\"postId\":\"202\",\"postType\":\"portfolio\"},"
                + "{\"userId\":1,\"postId\":\"103\",\"postType\":\"portfolio\"},"
                + "{\"userId\":1,\"postId\":\"999\",\"postType\":\"event\"}]"));
        // Starts the server on the edited data folder so the likes sync reads the new likes file.
        StandInServer.start(data);

        TestSupport.runService(SyncIntentService_.intent(RuntimeEnvironment.getApplication()).syncLikes(1).get());

        Map<String, String> likes = new HashMap<>();
        for (LikeDTO like : TestSupport.realm().get().where(LikeDTO.class).findAll()) {
            likes.put(like.getPostId(), like.getPostType());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("101", "event");
        expected.put("202", "portfolio");
        // Only 101 and 202 remain, so the local-only 204 and the likes for unknown posts are gone.
        assertEquals(expected, likes);
        assertNull(notification(1338));
    }

    @Test
    public void serverErrorsKeepOldDataAndAreReported() throws Exception {
        File data = TestSupport.freshApp();
        TestSupport.syncData();
        Realm realm = TestSupport.realm().get();
        PortfolioDTO museum = realm.where(PortfolioDTO.class).equalTo("id", 201).findFirst();

        // Breaks two endpoints: the categories file is removed and one portfolio id is not a
        // number. The collection change is valid and should still be applied.
        Files.delete(new File(data, "event_categories.json").toPath());
        TestSupport.write(data, "portfolios.json", JsonParser.parseString("[{\"id\":\"two hundred and one\"}]"));
        JsonArray collections = TestSupport.read(data, "event_collections.json");
        TestSupport.find(collections, 301).addProperty("title", "Festival Picks II");
        TestSupport.write(data, "event_collections.json", collections);
        outdate();

        startService(SyncIntentService_.intent(RuntimeEnvironment.getApplication()).syncData().get()).join(60000);
        TestSupport.idle();

        assertNull(crash.get());
        assertNull(notification(1337));
        assertFalse(SyncIntentService.SyncDetails.get(RuntimeEnvironment.getApplication()).isSyncing());
        // The valid part of the sync is applied while categories, portfolios, the museum instance
        // and the collection's portfolio list keep their old values.
        assertEquals("Festival Picks II", realm.where(EventCollectionDTO.class).findFirst().getTitle());
        assertEquals(set("Music", "Theatre", "Food & Drink"), stored(EventCategoryDTO.class, EventCategoryDTO::getName));
        assertEquals(set(201, 202, 203, 204), stored(PortfolioDTO.class, PortfolioDTO::getId));
        assertSame(museum, realm.where(PortfolioDTO.class).equalTo("id", 201).findFirst());
        assertEquals(Arrays.asList(201, 202, 203), ids(realm.where(PortfolioCollectionDTO.class).findFirst().getPortfolios(), PortfolioDTO::getId));

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("FirebaseCrash");
        assertFalse(reports.isEmpty());
        // Every report carries a Spring nested exception, and no throwable is reported twice.
        for (ShadowLog.LogItem report : reports) {
            assertTrue(report.throwable instanceof NestedRuntimeException);
        }
        assertEquals("each error reported once", reports.stream().map(report -> report.throwable).distinct().count(), reports.size());

        // Starting and then stopping the server leaves no endpoint to reach, so every request
        // fails with a connection error.
        StandInServer.start(data).stop();
        outdate();
        startService(SyncIntentService_.intent(RuntimeEnvironment.getApplication()).syncData().get()).join(60000);
        TestSupport.idle();

        assertNull(crash.get());
        assertEquals(set(201, 202, 203, 204), stored(PortfolioDTO.class, PortfolioDTO::getId));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").stream().anyMatch(report -> report.throwable instanceof ResourceAccessException));
    }

    @Test
    public void restClientsAnswerWhatTheServerHolds() throws Exception {
        File data = TestSupport.freshApp();
        // 101 and 102 fall today and 104 twenty days out; event 103's dates are left as in the
        // sample data.
        TestSupport.eventDays(data, new int[][]{{101, 0, 0}, {102, 0, 0}, {104, 20, 20}});
        Context app = RuntimeEnvironment.getApplication();

        assertEquals("Shakespeare in the Square", new EventService_(app).fetch(102).getTitle());

        EventCollectionService_ eventCollections = new EventCollectionService_(app);
        EventCollectionDTO picks = eventCollections.fetch(301);
        assertEquals("Festival Picks", picks.getTitle());
        assertEquals(Arrays.asList(101, 102), ids(picks.getEvents(), EventDTO::getId));
        assertEquals(Arrays.asList(101, 102), ids(eventCollections.fetchElements(301), EventDTO::getId));

        PortfolioCollectionService_ portfolioCollections = new PortfolioCollectionService_(app);
        PortfolioCollectionDTO sea = portfolioCollections.fetch(401);
        assertEquals("A Day by the Sea", sea.getTitle());
        assertEquals(Arrays.asList(201, 202, 203), ids(sea.getPortfolios(), PortfolioDTO::getId));
        assertEquals("Walk off lunch along the bay.", sea.getElementDescriptions().get(1).getDescription());
        assertEquals(Arrays.asList(201, 202, 203), ids(portfolioCollections.fetchElements(401), PortfolioDTO::getId));

        PortfolioService_ portfolios = new PortfolioService_(app);
        assertEquals("Salthill Promenade", portfolios.fetch(202).getName());
        // Fetching by category name returns that category's portfolios, here 203 and 204.
        assertEquals(Arrays.asList(203, 204), ids(portfolios.fetch("Eat & Drink"), PortfolioDTO::getId));
        assertEquals(Arrays.asList("Restaurants", "Cafés"), ids(portfolios.fetchTerms("Eat & Drink"), WPTerm::getName));

        WhatsOnService_ whatsOn = new WhatsOnService_(app);
        // fetchAll is not limited to the 14-day window, so it also returns 104, in the server's
        // order.
        assertEquals(Arrays.asList(101, 102, 103, 104), ids(whatsOn.fetchAll(), EventDTO::getId));
        assertEquals(Arrays.asList("Music", "Theatre", "Food & Drink"), ids(whatsOn.fetchCategories(), EventCategoryDTO::getName));
        assertEquals(Arrays.asList("City Centre", "Docks", "Latin Quarter"), whatsOn.fetchLocations());
        // Index 0 and index 1 are the start and end of the 14-day window; within that span the
        // Music filter leaves only 101.
        Date[] days = DateUtils.getTimespanDates(14);
        assertEquals(Arrays.asList(101), ids(whatsOn.fetch("Music", days[0].getTime(), days[1].getTime()), EventDTO::getId));
    }
}
