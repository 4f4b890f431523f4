/*
 * Hosts the events screen: a date strip, a RecyclerView of events, a category menu and a swipeable
 * pager of event collections above the list. It lists either all events, one category's events or
 * one collection's events. Each mode has a fetch method that resets the mode flags, points the
 * RecyclerView at the matching adapter and calls initGallery to show or hide the collections
 * header. Event-bus messages change the mode and toggle the menu. Tapping a date scrolls the list
 * to it, and scrolling the list moves the date strip and slides the header out of view. Back
 * returns a filtered list to the full one.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.CalendarDateButtonAdapter;
import com.elsaren.android.thisisgalway.adapter.EventCollectionAdapter;
import com.elsaren.android.thisisgalway.adapter.EventCollectionPagerAdapter;
import com.elsaren.android.thisisgalway.adapter.WhatsOnAdapter;
import com.elsaren.android.thisisgalway.utils.BackManager;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.DateUtils;
import com.elsaren.android.thisisgalway.utils.MenuHelper;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_whats_on)
public class WhatsOnView extends FrameLayout implements AdapterView.OnItemClickListener, BackManager.BackListener {

    private static final String LOG_TAG = WhatsOnView.class.getSimpleName();

    @ViewById(R.id.calendar)
    protected ListView calendarView;

    @ViewById(R.id.recycler)
    protected RecyclerView recyclerView;

    @ViewById(R.id.categories_menu)
    protected EventCategoriesListView eventCategoriesListView;

    @ViewById(R.id.collecitons_pager)
    protected ViewPager collectionsPagerView;

    @ViewById(R.id.container)
    protected View containerView;

    @ViewById(R.id.indicator_container)
    protected LinearLayout indicatorContainerView;

    @ViewById(R.id.collections_pager_container)
    protected View collectionsPagerContainerView;

    @Bean
    protected CalendarDateButtonAdapter calendarAdapter;

    @Bean
    protected WhatsOnAdapter whatsOnAdapter;

    @Bean
    protected EventCollectionAdapter collectionAdapter;

    @Bean
    protected EventCollectionPagerAdapter eventCollectionPagerAdapter;

    @Bean
    protected MenuHelper menuHelper;

    @Bean
    protected BackManager backManager;


    private LinearLayoutManager linearLayoutManager;
    private Date[] dates;
    /**
     * Last first-fully-visible list position the scroll listener acted on; it starts as
     * NO_POSITION so the first real position counts as a change.
     */
    private int firstVisibleItemPosition = RecyclerView.NO_POSITION;
    /**
     * False while another switcher screen is shown; toggleMenu and onBackPressed then do nothing.
     */
    private boolean isVisible = true;
    /**
     * Non-null only in category mode; together with collectionLoaded it tells onBackPressed
     * whether there is a filter to clear.
     */
    private String selectedCategory;
    /**
     * True when the list uses collectionAdapter; date taps and scroll syncing choose their adapter
     * by this flag.
     */
    private boolean collectionLoaded = false;
    /**
     * True only in the unfiltered mode; it drives the extra height in onMeasure, the branch in
     * initGallery and the header slide on scroll.
     */
    private boolean showCollectionsHeader = true;
    /**
     * Records whether the header is slid into view, so each slide animation starts once per
     * direction rather than on every scroll event.
     */
    private boolean areCollectionsVisible = true;

    public WhatsOnView(Context context) {
        super(context);
    }

    public WhatsOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void afterViews() {
        // Registering here means the @Subscribe methods can only fire after the view fields exist.
        EventBus.getDefault().register(this);
        backManager.addListener(this, LOG_TAG);
        menuHelper.setMenuView(eventCategoriesListView);
        // The query range and the date strip are both set up with a 14-day span.
        dates = DateUtils.getTimespanDates(14);
        calendarAdapter.init(14);
        calendarView.setAdapter(calendarAdapter);
        calendarView.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(whatsOnAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        // The screen starts in the unfiltered mode.
        fetch();
    }


    /**
     * Unfiltered mode: clears category and collection state, queries from dates[0] to dates[1],
     * restores the default calendar and toolbar colours, and brings back the collections header.
     */
    protected void fetch() {
        showCollectionsHeader = true;
        selectedCategory = null;
        collectionLoaded = false;
        Log.d(LOG_TAG, "Fetching events from: " + dates[0].getTime() + " to " + dates[1].getTime());
        whatsOnAdapter.fetch(dates[0].getTime(), dates[1].getTime());
        // The adapter is set again because collection mode may have swapped in collectionAdapter.
        recyclerView.setAdapter(whatsOnAdapter);
        calendarAdapter.setUseCustomColours(false);
        EventBus.getDefault().post(BusEvents.SetToolbarColour.getDefault(getContext()));
        initGallery();
    }

    protected void fetchByCategory(String categoryName) {
        showCollectionsHeader = false;
        selectedCategory = categoryName;
        collectionLoaded = false;
        Log.d(LOG_TAG, "Fetching events in category " + categoryName + " from: " + dates[0].getTime() + " to " + dates[1].getTime());
        whatsOnAdapter.fetch(categoryName, dates[0].getTime(), dates[1].getTime());
        recyclerView.setAdapter(whatsOnAdapter);
        calendarAdapter.setUseCustomColours(false);
        EventBus.getDefault().post(BusEvents.SetToolbarColour.getDefault(getContext()));
        initGallery();
    }

    /**
     * Collection mode: loads the collection's events and colours the date strip and toolbar with
     * the collection's own colours. The header is hidden.
     */
    protected void fetchByCollectionId(int collectionId) {
        showCollectionsHeader = false;
        selectedCategory = null;
        collectionLoaded = true;
        collectionAdapter.load(collectionId, dates[0].getTime(), dates[1].getTime());
        recyclerView.setAdapter(collectionAdapter);

        // A '#' is put in front of each colour string before parsing. If parsing throws
        // IllegalArgumentException, or a colour or the collection is null, the catch reverts the
        // strip to default colours and the toolbar colour event is skipped.
        try {
            calendarAdapter.setUseCustomColours(true);
            calendarAdapter.setCustomColours(
                    Color.parseColor("#" + collectionAdapter.getCollection().getCalendarBackgroundColour()),
                    Color.parseColor("#" + collectionAdapter.getCollection().getCalendarSelectedColour())
            );
            EventBus.getDefault().post(BusEvents.SetToolbarColour.get(collectionAdapter.getCollection().getHeaderColour()));
        } catch (IllegalArgumentException | NullPointerException e) {
            calendarAdapter.setUseCustomColours(false);
        }

        initGallery();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped date to a row in whichever adapter is active and puts that row at the
        // top with zero offset.
        Date item = calendarAdapter.getItem(position);

        if (collectionLoaded) {
            linearLayoutManager.scrollToPositionWithOffset(collectionAdapter.getPositionForDate(item), 0);
        } else {
            linearLayoutManager.scrollToPositionWithOffset(whatsOnAdapter.getPositionForDate(item), 0);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first, so the pager's measured height is current
        // when it is read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (showCollectionsHeader) {
            Log.d(LOG_TAG, "MEASURE - showing collections header");
            // With the header shown, the container is made taller than this view by the pager's
            // height, so sliding it up by that height still fills the view. Example: a 1000px view
            // and a 200px pager give a container of exactly 1200px.
            int containerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + collectionsPagerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            containerView.measure(widthMeasureSpec, containerHeightMeasureSpec);
        } else {
            Log.d(LOG_TAG, "MEASURE - not showing collections header");
            int containerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
            containerView.measure(widthMeasureSpec, containerHeightMeasureSpec);
        }
    }

    @Subscribe
    public void onToolbarCategoriesClicked(BusEvents.ToolbarCategoriesClicked event) {
        toggleMenu();
    }

    @Subscribe
    public void onSwitcherScreenChanged(BusEvents.SwitcherScreenChanged event) {
        // Returning to this screen always resets to the unfiltered list and the default filter
        // text; leaving it only clears isVisible.
        if (event.getVisibleScreen() == BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON) {
            EventBus.getDefault().post(BusEvents.SetFilterText.getDefault());
            fetch();
            isVisible = true;
        } else {
            isVisible = false;
        }

    }

    @Subscribe
    public void onCategoryChanged(BusEvents.EventCategoryChanged event) {
        EventBus.getDefault().post(BusEvents.SetFilterText.get(event.getCategory()));
        fetchByCategory(event.getCategory());
        // The menu is toggled every time here, whereas onEventCollectionSelected toggles it only
        // when it is visible.
        toggleMenu();
    }

    @Subscribe
    public void onEventCollectionSelected(BusEvents.EventCollectionSelected event) {
        EventBus.getDefault().post(BusEvents.SetFilterText.get(event.getName()));
        fetchByCollectionId(event.getCollectionId());

        // Toggling only when the menu is visible means choosing a collection never opens a closed
        // menu.
        if (menuHelper.isVisible()) {
            toggleMenu();
        }
    }

    @UiThread
    protected void toggleMenu() {
        if (isVisible) {
            menuHelper.toggle();
        }
    }

    @UiThread
    protected void initGallery() {
        // translationY(0) over 1 ms undoes any slide left by the scroll listener, and the menu
        // padding kept for the header is removed.
        if (!showCollectionsHeader) { // Hide collections header
            containerView.animate().translationY(0).setDuration(1);
            eventCategoriesListView.setPadding(0, 0, 0, 0);
            collectionsPagerContainerView.setVisibility(GONE);
            requestLayout();
            invalidate();
        } else {
            // The menu gets bottom padding equal to the pager height; the scroll listener moves
            // this padding to the top when the header slides away.
            eventCategoriesListView.setPadding(0, 0, 0, collectionsPagerView.getHeight());
            collectionsPagerContainerView.setVisibility(VISIBLE);
            collectionsPagerView.setAdapter(eventCollectionPagerAdapter);
            // Keeps up to three pages on each side of the current page.
            collectionsPagerView.setOffscreenPageLimit(3);
            // Draws the dots with the first page selected; the listener below redraws them on each
            // page change.
            inflateIndicators(0);
            collectionsPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    inflateIndicators(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            requestLayout();
            invalidate();
        }

    }

    @UiThread
    protected void inflateIndicators(int currentPosition) {
        Resources r = getResources();
        // Each dot is 12dp in size with 3dp padding, converted to pixels for the screen density.
        // At density 2.0 that gives 24px and 6px.
        int dpSize = 12;
        int dpMargin = 3;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, r.getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpMargin, r.getDisplayMetrics());

        // The dots are rebuilt on each call, so their number always matches the adapter's current
        // page count.
        indicatorContainerView.removeAllViews();
        // One layout-params object is shared by all the dots.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);

        for (int i = 0; i < eventCollectionPagerAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(lp);
            imageView.setBackground(null);
            imageView.setPadding(margin, margin, margin, margin);

            if (i == currentPosition) {
                imageView.setImageResource(R.drawable.gallery_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.gallery_indicator_unselected);
            }
            indicatorContainerView.addView(imageView);
        }
    }


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a fully visible row counts. NO_POSITION, meaning no row is fully visible, is
            // ignored so the calendar does not jump.
            int firstVisibleItemPositionNew = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

            if (firstVisibleItemPositionNew != firstVisibleItemPosition && firstVisibleItemPositionNew != RecyclerView.NO_POSITION) {
                firstVisibleItemPosition = firstVisibleItemPositionNew;

                // Scroll the calendar to the current date
                if (collectionLoaded) {
                    calendarAdapter.scrollToDate(collectionAdapter.getDateBuckets().getDateForPosition(firstVisibleItemPosition), calendarView);
                } else {
                    calendarAdapter.scrollToDate(whatsOnAdapter.getBuckets().getDateForPosition(firstVisibleItemPosition), calendarView);
                }

            }

            // The header hides when the first fully visible row reaches position 2 and returns at
            // position 0; row 1 leaves the state unchanged. Each slide moves the container by the
            // pager height over 200 ms and moves the menu padding between its bottom and top.
            if (showCollectionsHeader) {
                if (firstVisibleItemPosition == 0 && !areCollectionsVisible) {
                    eventCategoriesListView.setPadding(0, 0, 0, collectionsPagerView.getHeight());
                    containerView.animate()
                            .translationY(0)
                            .setDuration(200);
                    areCollectionsVisible = true;
                } else if (firstVisibleItemPosition == 2 && areCollectionsVisible) {
                    eventCategoriesListView.setPadding(0, collectionsPagerView.getHeight(), 0, 0);
                    containerView.animate()
                            .translationY(-collectionsPagerView.getHeight())
                            .setDuration(200);
                    areCollectionsVisible = false;
                }
            }

        }
    };

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while this screen is shown and a category or collection is active;
        // it then restores the unfiltered list. Otherwise it returns false so the press is handled
        // elsewhere.
        if (isVisible && (selectedCategory != null || collectionLoaded)) {
            EventBus.getDefault().post(BusEvents.SetFilterText.getDefault());
            fetch();
            return true;
        } else {
            return false;
        }
    }

}
