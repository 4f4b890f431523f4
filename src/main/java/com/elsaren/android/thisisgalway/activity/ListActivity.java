/*
 * Shows a three-page screen where a ViewPager moves between the see & do, what's on and discover
 * pages, with a tab indicator under each tab and a category filter label in the toolbar.
 * afterViews first runs checkSync, which may hand over to MainActivity_ and finish this activity,
 * and then registers with EventBus, sets up the toolbar and fade animations, attaches the pager
 * adapter and starts on the what's on page. Page changes and tab clicks post bus events for filter
 * visibility, arrow visibility, toolbar colour and the current screen. The activity subscribes to
 * several of those same events, so its own posts come back to update the filter label and arrow.
 * visibleScreen remembers the last selected page and decides what the back button does.
 */
package com.elsaren.android.thisisgalway.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.BaseActivity;
import com.elsaren.android.thisisgalway.MainActivity_;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.ListActivityPagerAdapter;
import com.elsaren.android.thisisgalway.service.SyncIntentService;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.Analytics;
import com.elsaren.android.thisisgalway.utils.BackManager;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.LikesHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_list)
public class ListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.toolbar)
    protected Toolbar toolbarView;

    @ViewById(R.id.toolbar_content_container)
    protected View toolbarContentContainer;

    @ViewById(R.id.pager)
    protected ViewPager viewPager;

    @ViewById(R.id.button_see_do_indicator)
    protected View seeAndDoIndicatorView;

    @ViewById(R.id.button_whats_on_indicator)
    protected View whatsOnIndicatorView;

    @ViewById(R.id.button_discover_indicator)
    protected View discoverIndicatorView;

    @ViewById(R.id.categories_indicator)
    protected View categoriesIndicatorView;

    @ViewById(R.id.categories)
    protected TextView categoriesView;

    @Bean
    protected BackManager backManager;

    @Bean
    protected ListActivityPagerAdapter pagerAdapter;

    @Bean
    protected Analytics analytics;

    @Bean
    protected LikesHelper likesHelper;

    // 0 = see & do, 1 = what's on, 2 = discover
    int visibleScreen = BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON;

    /**
     * Fades from 0 to 1 alpha over 150 ms. One instance is shared by categoriesView and
     * categoriesIndicatorView, so both start from the same animation object.
     */
    private AlphaAnimation revealAlphaAnimation;
    /**
     * Fades from 1 to 0 alpha over 150 ms with deceleration, and is shared the same way as the
     * reveal animation.
     */
    private AlphaAnimation hideAlphaAnimation;

    @AfterViews
    protected void afterViews() {

        checkSync();
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        revealAlphaAnimation = new AlphaAnimation(0,1);
        revealAlphaAnimation.setDuration(150);
        revealAlphaAnimation.setInterpolator(new AccelerateInterpolator());

        hideAlphaAnimation = new AlphaAnimation(1,0);
        hideAlphaAnimation.setDuration(150);
        hideAlphaAnimation.setInterpolator(new DecelerateInterpolator());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pager starts on the what's on page, so the filter label is shown directly. The next
        // line tells subscribers which screen the activity started on.
        viewPager.setCurrentItem(BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON);
        setFilterVisibility(true);
        EventBus.getDefault().post(BusEvents.SwitcherScreenChanged.get(BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON));
        analytics.allowInAppNotifications(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click(R.id.categories)
    protected void onCategoriesClicked() {
        // The toolbar view itself goes out with the event, so subscribers get the view along with
        // the click.
        EventBus.getDefault().post(BusEvents.ToolbarCategoriesClicked.get(toolbarView));
    }

    @Subscribe
    public void onFilterVisibilityChanged(BusEvents.SetFilterVisibility visibility) {
        setFilterVisibility(visibility.isVisible());
    }

    @Subscribe
    public void onToolbarColourChanged(BusEvents.SetToolbarColour event) {
        toolbarView.setBackgroundColor(event.getColour());
    }

    @Subscribe
    public void onFilterTextChanged(BusEvents.SetFilterText event) {
        setFilterText(event.getText());
    }

    @Subscribe
    public void onFilterArrowVisibilityChanged(BusEvents.SetFilterArrowVisibility event) {
        setFilterArrowVisibility(event.isVisible());
    }

    /**
     * The visibility check means a repeated request does not replay the fade. For example, two
     * SetFilterVisibility(true) posts in a row animate only once. INVISIBLE keeps the label's
     * layout space, so the toolbar does not shift.
     */
    @UiThread
    protected void setFilterVisibility(boolean visible) {
        if(visible) {
            if(categoriesView.getVisibility() != View.VISIBLE) {
                categoriesView.setVisibility(View.VISIBLE);
                categoriesView.startAnimation(revealAlphaAnimation);
            }
        } else {
            if(categoriesView.getVisibility() != View.INVISIBLE) {
                categoriesView.setVisibility(View.INVISIBLE);
                categoriesView.startAnimation(hideAlphaAnimation);
            }
        }
    }

    @UiThread
    protected void setFilterText(String text) {
        // A null text resets the label to the default filter string instead of leaving it blank.
        if(text == null) {
            categoriesView.setText(R.string.filter_default);
        } else {
            categoriesView.setText(text);
        }
    }

    @UiThread
    protected void setFilterArrowVisibility(boolean visible) {
        if(visible) {
            if(categoriesIndicatorView.getVisibility() != View.VISIBLE) {
                categoriesIndicatorView.setVisibility(View.VISIBLE);
                categoriesIndicatorView.startAnimation(revealAlphaAnimation);
            }
        } else {
            if(categoriesIndicatorView.getVisibility() != View.INVISIBLE) {
                categoriesIndicatorView.setVisibility(View.INVISIBLE);
                categoriesIndicatorView.startAnimation(hideAlphaAnimation);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the what's on page shows the filter label and arrow. The default branch handles
     * SCREEN_SEE_DO and any other position, so visibleScreen always ends up as one of the three
     * screen constants. The toolbar colour is then reset to colorPrimary, and
     * SwitcherScreenChanged is posted last, after the filter events and the indicator update.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position) {

            case BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON:
                visibleScreen = BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON;
                EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(true));
                EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(true));
                break;

            case BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO:
                visibleScreen = BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO;
                EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
                EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));
                break;

            default:
                visibleScreen = BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO;
                EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
                EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));
                break;
        }

        // The position is passed as it is. showIndicatorForScreen also falls back to the what's on
        // indicator for any position it does not recognise.
        showIndicatorForScreen(position);
        EventBus.getDefault().post(BusEvents.SetToolbarColour.get(getResources().getColor(R.color.colorPrimary)));
        EventBus.getDefault().post(BusEvents.SwitcherScreenChanged.get(visibleScreen));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The pager page is moved first. When visibleScreen matches this tab, the screen and filter
     * events are posted again here, which also covers tapping the tab that is already showing.
     */
    @Click(R.id.button_see_do)
    protected void onSeeAndDoClicked() {
        viewPager.setCurrentItem(BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO);
        if(visibleScreen == BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO) {
            EventBus.getDefault().post(BusEvents.SwitcherScreenChanged.get(BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO));
            EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
            EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));
        }
    }

    @Click(R.id.button_whats_on)
    protected void onWhatsOnButtonClicked() {
        viewPager.setCurrentItem(BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON);
        if(visibleScreen == BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON) {
            EventBus.getDefault().post(BusEvents.SwitcherScreenChanged.get(BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON));
            EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(true));
            EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(true));
        }
    }

    @Click(R.id.button_discover)
    protected void onDiscoverButtonClicked() {
        viewPager.setCurrentItem(BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO);
        if(visibleScreen == BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO) {
            EventBus.getDefault().post(BusEvents.SwitcherScreenChanged.get(BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO));
            EventBus.getDefault().post(BusEvents.SetFilterVisibility.get(false));
            EventBus.getDefault().post(BusEvents.SetFilterArrowVisibility.get(false));
        }
    }

    /**
     * A tap on the category container opens the likes screen on top of this one.
     */
    @Click(R.id.category_container)
    protected void onLikesClicked() {
        LikesActivity_.intent(this).start();
    }

    /**
     * backManager gets the first chance to handle back. If it does not handle it, any page other
     * than what's on returns to what's on, and the activity closes only from what's on.
     */
    @Override
    public void onBackPressed() {
        if (!backManager.dispatch()) {
            if (visibleScreen != BusEvents.SwitcherScreenChanged.SCREEN_WHATS_ON) {
                onWhatsOnButtonClicked();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Decides from the stored sync details whether to start a sync, send the user back to the main
     * screen, or just report that data is downloading.
     */
    private void checkSync() {

        SyncIntentService.SyncDetails syncDetails = SyncIntentService.SyncDetails.get(this);
        // For example, outdated data with a sync already running skips this branch. If that data
        // has never been synced either, it falls through to the snackbar below.
        if (syncDetails.isOutdated()  && !syncDetails.isSyncing()) {

            if (likesHelper.isLoggedIn()) {
                SyncIntentService_.intent(this).syncData().start();
            } else {
                // A user who is not logged in is sent to MainActivity_ as a new task that clears
                // the current one. finish() then removes this activity.
                MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
            }
        } else if (!syncDetails.hasBeenSynced()) {
            Snackbar.make(viewPager, "Downloading data", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * All three indicators are hidden first so that exactly one is visible afterwards. Any screen
     * other than see & do or discover shows the what's on indicator.
     */
    private void showIndicatorForScreen(int screen) {
        discoverIndicatorView.setVisibility(View.INVISIBLE);
        seeAndDoIndicatorView.setVisibility(View.INVISIBLE);
        whatsOnIndicatorView.setVisibility(View.INVISIBLE);
        switch (screen) {

            case BusEvents.SwitcherScreenChanged.SCREEN_SEE_DO:
                seeAndDoIndicatorView.setVisibility(View.VISIBLE);
                break;

            case BusEvents.SwitcherScreenChanged.SCREEN_PORTFOLIO:
                discoverIndicatorView.setVisibility(View.VISIBLE);
                break;

            default:
                whatsOnIndicatorView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
