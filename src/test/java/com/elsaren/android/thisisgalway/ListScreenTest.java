/*
 * Drives the list screen end to end under Robolectric. Each test builds fresh sample data and
 * signs in. start() then launches the main screen, follows the intent it fires into the list
 * activity, and runs the sync service that activity queued, so the pager's three screens show
 * stored content. Tests then act through clicks, item clicks, pager moves, scrolls and back
 * presses, and each step is followed by an idle so posted work lands before the asserts. The
 * private helpers find pager screens and their recyclers by view class, and read labels,
 * background colours, event ids and midnight-based dates the same way the calendar builds them.
 */
package com.elsaren.android.thisisgalway;

import static com.elsaren.android.thisisgalway.utils.BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO;
import static com.elsaren.android.thisisgalway.utils.BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO;
import static com.elsaren.android.thisisgalway.utils.BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.activity.EventActivity_;
import com.elsaren.android.thisisgalway.activity.LikesActivity_;
import com.elsaren.android.thisisgalway.activity.ListActivity_;
import com.elsaren.android.thisisgalway.activity.PortfolioActivity_;
import com.elsaren.android.thisisgalway.adapter.EventCollectionAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionAdapter;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionElementsAdapter;
import com.elsaren.android.thisisgalway.adapter.SeeAndDoAdapter;
import com.elsaren.android.thisisgalway.adapter.WhatsOnAdapter;
import com.elsaren.android.thisisgalway.utils.EventDateBuckets;
import com.elsaren.android.thisisgalway.view.CollectionPortfolioTileView;
import com.elsaren.android.thisisgalway.view.EventCollectionGalleryElement;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionView;
import com.elsaren.android.thisisgalway.view.PortfolioCollectionWithDescriptionView;
import com.elsaren.android.thisisgalway.view.PortfoliosView;
import com.elsaren.android.thisisgalway.view.SeeDoView;
import com.elsaren.android.thisisgalway.view.WhatsOnView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ListScreenTest {

    /**
     * Background colour of the toolbar outside a collection, and also the colour that selectedDay
     * looks for to find the highlighted calendar day.
     */
    private static final int PRIMARY = 0xFF1565C0;
    /**
     * Ordered by pager position: assertScreen compares each array index with the current pager
     * item, so this order must match the SCREEN_* constants.
     */
    private static final int[] INDICATORS = {R.id.button_see_do_indicator, R.id.button_whats_on_indicator, R.id.button_discover_indicator};

    /**
     * Kept so the bus check at the end of a test can drive the activity through destruction.
     */
    private ActivityController<ListActivity_> controller;
    /**
     * Set by start(); every helper that looks up views in the window reads it, so no helper works
     * before start() has run.
     */
    private ListActivity_ activity;

    /** Fresh sample data: 101 today, 102 days 1..3, 103 day 5, 104 outside the 14 days. */
    private File data() throws Exception {
        File data = TestSupport.freshApp();
        TestSupport.eventDays(data, new int[][]{{101, 0, 0}, {102, 1, 3}, {103, 5, 5}, {104, 20, 22}});
        // The folder is returned so a test can edit its JSON files before start() reads them.
        return data;
    }

    private void start() throws Exception {
        // Signing in first makes the main screen forward at once, as SignInTest shows, instead of
        // waiting on the login button.
        TestSupport.signIn();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The list activity is built from the exact intent the main screen fired, so any extras it
        // set reach the list.
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(ListActivity_.class, next).setup();
        activity = controller.get();
        // The first idle lets the activity's startup work run, which is what queues the sync
        // service intent fetched next.
        TestSupport.idle();
        // Runs the queued sync inline; the second idle then lets the screens refresh from the
        // newly stored rows.
        TestSupport.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        TestSupport.idle();
    }

    @Test
    public void tabsSwipesAndBackSwitchScreens() throws Exception {
        data();
        start();
        ViewPager pager = v(R.id.pager);
        // What's On is the start screen and the only one whose category label is visible without
        // opening a category.
        assertScreen(pager, SCREEN_WHATS_ON, View.VISIBLE);

        click(v(R.id.button_see_do));
        assertScreen(pager, SCREEN_SEE_DO, View.INVISIBLE);
        click(v(R.id.button_discover));
        assertScreen(pager, SCREEN_PORTFOLIO, View.INVISIBLE);
        pager.setCurrentItem(SCREEN_WHATS_ON);
        TestSupport.idle();
        assertScreen(pager, SCREEN_WHATS_ON, View.VISIBLE);
        pager.setCurrentItem(SCREEN_SEE_DO);
        TestSupport.idle();
        assertScreen(pager, SCREEN_SEE_DO, View.INVISIBLE);

        // Tiles of See & Do are category tiles; opening one makes the label visible while the
        // pager stays on the same screen.
        RecyclerView tiles = recycler(SeeDoView.class);
        click(tiles.getChildAt(0));
        assertScreen(pager, SCREEN_SEE_DO, View.VISIBLE);

        // Back unwinds one level per press: it first leaves the opened category, then returns from
        // See & Do to What's On, and only the third press finishes the activity.
        back();
        assertScreen(pager, SCREEN_SEE_DO, View.INVISIBLE);
        back();
        assertScreen(pager, SCREEN_WHATS_ON, View.VISIBLE);
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        TestSupport.assertOffTheBusOnceDestroyed(controller);
    }

    @Test
    public void whatsOnListsTheFortnightByDay() throws Exception {
        data();
        start();
        RecyclerView list = recycler(WhatsOnView.class);
        WhatsOnAdapter adapter = (WhatsOnAdapter) list.getAdapter();
        // Event 102 spans days 1 to 3, so it fills one row per day; 104, at days 20 to 22, lies
        // past the 14-day window and is absent.
        assertEquals(Arrays.asList(101, 102, 102, 102, 103), eventIds(list));
        EventDateBuckets buckets = adapter.getBuckets();
        List<String> days = new ArrayList<>();
        // Builds "position:id" for days 0 to 6, using "-" when the day has no events. getItem is
        // only reached for non-empty days, so position 5, which lies past the five rows, is never
        // read.
        for (int d = 0; d < 7; d++) {
            int position = adapter.getPositionForDate(day(d));
            days.add(position + ":" + (buckets.getEventsForDate(day(d).getTime()).isEmpty() ? "-" : adapter.getItem(position).getId()));
        }
        // Empty days map to the next row: day 4 gives 4, the row of 103 on day 5, and day 6 gives
        // 5, one past the last row.
        assertEquals(Arrays.asList("0:101", "1:102", "2:102", "3:102", "4:-", "4:103", "5:-"), days);
        assertEquals("Trad Night at the Quays", text(list.getChildAt(0), R.id.title));

        ListView calendar = find(screen(WhatsOnView.class), R.id.calendar);
        // The calendar lists today through today+13 as midnight dates, matching day(0) and
        // day(13).
        assertEquals(14, calendar.getAdapter().getCount());
        assertEquals(day(0), calendar.getAdapter().getItem(0));
        assertEquals(day(13), calendar.getAdapter().getItem(13));
        assertEquals(String.valueOf(cal(0).get(Calendar.DAY_OF_MONTH)), text(calendar.getChildAt(0), R.id.day));
        assertEquals(0, selectedDay(calendar, PRIMARY));

        // Tapping calendar day 2 scrolls the list so row 2, the first 102 row, is at the top, and
        // the highlight moves with it.
        calendar.performItemClick(calendar.getChildAt(2), 2, 2);
        TestSupport.idle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(2, layout.findFirstVisibleItemPosition());
        assertEquals(2, selectedDay(calendar, PRIMARY));

        // Scrolling up by one row height makes row 1 the first fully visible row, and the calendar
        // highlight follows the list back to day 1.
        list.scrollBy(0, -list.getChildAt(0).getHeight());
        TestSupport.idle();
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(1, selectedDay(calendar, PRIMARY));

        // After that scroll the first child is row 1, whose event is 102, so the opened intent
        // carries 102.
        click(list.getChildAt(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra(EventActivity_.EVENT_ID_EXTRA, 0));
    }

    @Test
    public void openListFollowsALaterSync() throws Exception {
        File data = data();
        start();
        RecyclerView list = recycler(WhatsOnView.class);
        assertEquals("Trad Night at the Quays", text(list.getChildAt(0), R.id.title));

        // Edits the server data: 101 is renamed and loses its location, and 102 is dropped.
        JsonArray events = TestSupport.read(data, "events.json");
        TestSupport.find(events, 101).addProperty("title", "Trad Night (moved upstairs)");
        TestSupport.find(events, 101).remove("location");
        events.remove(TestSupport.find(events, 102));
        TestSupport.write(data, "events.json", events);
        // Without resetting the last-sync time the sync is skipped, as SyncTest's later-sync test
        // shows, so nothing would change.
        SyncTest.outdate();
        TestSupport.syncData();

        // Only the rows now laid out are read; 101 and the remaining later event are expected, and
        // 102's three day rows are gone.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.title));
        }
        assertEquals(Arrays.asList("Trad Night (moved upstairs)", "Oyster Tasting Evening"), rows);
        assertEquals("", text(list.getChildAt(0), R.id.location));
        // After the sync the first row no longer reports a click handler, and no activity is
        // started.
        assertFalse(list.getChildAt(0).performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filterByCategoryOrCollectionAndBackClearsIt() throws Exception {
        File data = data();
        JsonArray collections = TestSupport.read(data, "event_collections.json");
        // Gives collection 301 its own calendar colour so assertCollectionShown can find it on
        // calendar day 1.
        TestSupport.find(collections, 301).addProperty("calendarBackgroundColour", "004d40");
        TestSupport.write(data, "event_collections.json", collections);
        start();
        // The menu's categories are those of What's On's last fetch, and the first fetch ran before the sync.
        click(v(R.id.button_whats_on));
        View whatsOn = screen(WhatsOnView.class);
        RecyclerView list = recycler(WhatsOnView.class);
        ListView calendar = find(whatsOn, R.id.calendar);
        View menu = find(whatsOn, R.id.categories_menu);
        ListView entries = find(menu, R.id.list);
        // The categories menu starts hidden and only the label click opens it.
        assertEquals(View.GONE, menu.getVisibility());

        click(v(R.id.categories));
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Menu entries are the three event categories followed by the event collection "Festival
        // Picks", which is why index 3 opens the collection.
        assertEquals(Arrays.asList("Music", "Theatre", "Food & Drink", "Festival Picks"), titles(entries));
        choose(entries, 0);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Music", label());
        assertEquals(Collections.singletonList(101), eventIds(list));

        // Back with a filter active clears the filter instead of leaving the screen, which
        // restores the default label and all five rows.
        back();
        assertEquals(activity.getString(R.string.filter_default), label());
        assertEquals(Arrays.asList(101, 102, 102, 102, 103), eventIds(list));

        click(v(R.id.categories));
        choose(entries, 3);
        assertCollectionShown(list, calendar, menu);

        back();
        assertEquals(activity.getString(R.string.filter_default), label());
        assertEquals(Arrays.asList(101, 102, 102, 102, 103), eventIds(list));
        // Leaving the collection restores the toolbar colour and moves the calendar highlight back
        // to today.
        assertEquals(PRIMARY, colour(v(R.id.toolbar)));
        assertEquals(0, selectedDay(calendar, PRIMARY));

        // The collection gallery (the id is spelled as it stands) is a second way in; its first
        // page must lead to the same collection view as the menu.
        ViewPager gallery = find(whatsOn, R.id.collecitons_pager);
        assertTrue(gallery.getChildAt(0) instanceof EventCollectionGalleryElement);
        click(gallery.getChildAt(0));
        assertCollectionShown(list, calendar, menu);
    }

    @Test
    public void seeAndDoStepsThroughCategoriesAndTerms() throws Exception {
        data();
        start();
        click(v(R.id.button_see_do));
        RecyclerView list = recycler(SeeDoView.class);
        SeeAndDoAdapter categories = (SeeAndDoAdapter) list.getAdapter();
        // Only the two categories 21 and 22 are shown as tiles here, in that order.
        assertEquals(2, categories.getItemCount());
        assertEquals(21, categories.getItem(0).getId());
        assertEquals(22, categories.getItem(1).getId());

        click(list.getChildAt(0));
        assertEquals("Attractions", label());
        // Titles are sorted before comparing because the portfolio order in the list is not
        // asserted.
        assertEquals(Arrays.asList("Galway City Museum", "Salthill Promenade"), sortedTitles(list));
        View menu = find(screen(SeeDoView.class), R.id.terms_menu);
        click(v(R.id.categories));
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListView terms = find(menu, R.id.list);
        assertEquals(Arrays.asList("Museums", "Outdoors"), titles(terms));
        choose(terms, 1);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Outdoors", label());
        assertEquals(Collections.singletonList("Salthill Promenade"), sortedTitles(list));

        // The first back drops the term filter and keeps the category; the second returns to the
        // category tiles and hides the label.
        back();
        assertEquals("Attractions", label());
        assertEquals(Arrays.asList("Galway City Museum", "Salthill Promenade"), sortedTitles(list));
        back();
        assertTrue(list.getAdapter() instanceof SeeAndDoAdapter);
        assertEquals(View.INVISIBLE, v(R.id.categories).getVisibility());

        click(list.getChildAt(1));
        assertTrue(list.getAdapter() instanceof PortfolioAdapter);
        PortfolioAdapter portfolios = (PortfolioAdapter) list.getAdapter();
        // Maps the first laid-out child to its adapter position, because that child's portfolio
        // could be either 203 or 204.
        int shown = portfolios.getItem(list.getChildAdapterPosition(list.getChildAt(0))).getId();
        assertTrue(shown == 203 || shown == 204);
        click(list.getChildAt(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortfolioActivity_.class.getName(), opened.getComponent().getClassName());
        // The portfolio screen's extra is named EVENT_ID_EXTRA and carries the portfolio id.
        assertEquals(shown, opened.getIntExtra(PortfolioActivity_.EVENT_ID_EXTRA, 0));
    }

    @Test
    public void discoverOpensACollectionAndBackReturnsToTheList() throws Exception {
        File data = data();
        JsonArray collections = TestSupport.read(data, "portfolio_collections.json");
        JsonObject collection = TestSupport.find(collections, 401);
        // Removing the second element description leaves the second portfolio tile without one,
        // which shows up below as "Salthill Promenade|-".
        collection.getAsJsonArray("elementDescriptions").remove(1);
        TestSupport.write(data, "portfolio_collections.json", collections);
        start();
        click(v(R.id.button_discover));
        RecyclerView list = recycler(PortfoliosView.class);
        assertTrue(list.getAdapter() instanceof PortfolioCollectionAdapter);
        assertEquals(1, list.getAdapter().getItemCount());

        assertTrue(list.getChildAt(0) instanceof PortfolioCollectionView);
        click(list.getChildAt(0));
        assertTrue(list.getAdapter() instanceof PortfolioCollectionElementsAdapter);
        // Four items: a header row carrying the collection description, followed by one tile for
        // each of the three portfolios.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("A Day by the Sea", label());
        assertEquals(0xFF00897B, colour(v(R.id.toolbar)));
        assertTrue(list.getChildAt(0) instanceof PortfolioCollectionWithDescriptionView);
        assertEquals("Museum, promenade and chowder.", text(list.getChildAt(0), R.id.description));
        List<String> tiles = new ArrayList<>();
        // A tile only has a view once its position is laid out, so each position is scrolled to
        // and idled before it is looked up.
        for (int i = 1; i < 4; i++) {
            list.scrollToPosition(i);
            TestSupport.idle();
            View tile = list.getLayoutManager().findViewByPosition(i);
            assertTrue(tile instanceof CollectionPortfolioTileView);
            View description = find(tile, R.id.description);
            // A hidden description is recorded as "-" instead of its text.
            tiles.add(text(tile, R.id.title) + "|" + (description.getVisibility() == View.VISIBLE ? text(tile, R.id.description) : "-"));
        }
        assertEquals(Arrays.asList("Galway City Museum|Start the morning with the city's history.", "Salthill Promenade|-",
                "The Quay Kitchen|Finish with seafood on Quay Street."), tiles);

        // Back from a collection restores the collections list, the default toolbar colour and
        // label, and keeps the pager on Discover.
        back();
        assertTrue(list.getAdapter() instanceof PortfolioCollectionAdapter);
        assertEquals(PRIMARY, colour(v(R.id.toolbar)));
        assertEquals(activity.getString(R.string.filter_default), label());
        assertEquals(SCREEN_PORTFOLIO, ((ViewPager) v(R.id.pager)).getCurrentItem());
    }

    @Test
    public void likesIconOpensLikes() throws Exception {
        data();
        start();
        click(v(R.id.category_container));
        assertEquals(LikesActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertScreen(ViewPager pager, int item, int labelVisibility) {
        assertEquals(item, pager.getCurrentItem());
        // Exactly the indicator at the current item index must be visible, and every other one
        // invisible.
        for (int i = 0; i < INDICATORS.length; i++) {
            assertEquals("indicator " + i, i == item ? View.VISIBLE : View.INVISIBLE, v(INDICATORS[i]).getVisibility());
        }
        assertEquals(labelVisibility, v(R.id.categories).getVisibility());
    }

    private void assertCollectionShown(RecyclerView list, ListView calendar, View menu) {
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Festival Picks", label());
        assertTrue(list.getAdapter() instanceof EventCollectionAdapter);
        // The collection holds 101 and 102, and 102 still fills one row for each of its three
        // days.
        assertEquals(Arrays.asList(101, 102, 102, 102), eventIds(list));
        assertEquals(0xFF1E88E5, colour(v(R.id.toolbar)));
        // Calendar day 0 stays white while day 1 takes the colour written into
        // event_collections.json, with full alpha.
        assertEquals(0xFFFFFFFF, colour(find(calendar.getChildAt(0), R.id.container)));
        assertEquals(0xFF004D40, colour(find(calendar.getChildAt(1), R.id.container)));
    }

    private View screen(Class<? extends View> type) {
        ViewPager pager = v(R.id.pager);
        // Searches the pager's children by class, because their child order need not follow item
        // order; it fails if the screen is not attached.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView recycler(Class<? extends View> type) {
        return find(screen(type), R.id.recycler);
    }

    /**
     * Covers every adapter item, not just laid-out rows; its result is sized to the adapter count.
     */
    private static List<Integer> eventIds(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // What's On item ids are event ids; any other adapter is cast to
            // EventCollectionAdapter, so a different adapter type throws ClassCastException.
            ids.add((int) (list.getAdapter() instanceof WhatsOnAdapter ? list.getAdapter().getItemId(i)
                    : ((EventCollectionAdapter) list.getAdapter()).getDateBuckets().getEventAtPosition(i).getId()));
        }
        return ids;
    }

    private static List<String> titles(ViewGroup group) {
        List<String> titles = new ArrayList<>();
        // Reads only children currently laid out, so long lists give just their visible part.
        for (int i = 0; i < group.getChildCount(); i++) {
            titles.add(text(group.getChildAt(i), R.id.title));
        }
        return titles;
    }

    private static List<String> sortedTitles(ViewGroup group) {
        List<String> titles = titles(group);
        Collections.sort(titles);
        return titles;
    }

    private <V extends View> V v(int id) {
        // Searches the whole decor view, which also covers the toolbar outside the pager.
        return find(activity.getWindow().getDecorView(), id);
    }

    private static <V extends View> V find(View parent, int id) {
        return parent.findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) find(parent, id)).getText().toString();
    }

    private static int colour(View view) {
        // Throws ClassCastException if the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The calendar day drawn in the selected colour. */
    private static int selectedDay(ListView calendar, int selectedColour) {
        int found = -1;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            // The child index is turned into an adapter position by adding the first visible
            // position. The assert fails if a second day carries the colour, and -1 is returned
            // when none does.
            if (colour(find(calendar.getChildAt(i), R.id.container)) == selectedColour) {
                assertEquals("one selected day", -1, found);
                found = calendar.getFirstVisiblePosition() + i;
            }
        }
        return found;
    }

    private String label() {
        return ((TextView) v(R.id.categories)).getText().toString();
    }

    private static void click(View view) {
        // The click must be handled, and the idle lets any posted work run before the next assert.
        assertTrue(view.performClick());
        TestSupport.idle();
    }

    private static void choose(ListView list, int position) {
        // ListView children are indexed from the first visible row, so the child view is position
        // minus first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        TestSupport.idle();
    }

    private void back() {
        activity.onBackPressed();
        TestSupport.idle();
    }

    private static Calendar cal(int days) {
        // Midnight of today in the default time zone, moved by days; add rolls over month and year
        // ends, so cal(13) near a month end is still correct.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal;
    }

    private static Date day(int days) {
        return cal(days).getTime();
    }
}
