/*
 * Shows one stored event on a detail screen. Once the views are bound, load reads the event whose
 * id is in eventId from Realm. inflate then fills the header, description, dates, map and detail
 * rows, and resolveButtonActions picks where the right-hand button goes. The event kept in the
 * event field is read again by the share action and by the likes handler. The height measured in
 * onWindowFocusChanged sizes the header to one screen and drives the toolbar fade set up in load.
 * The liked field is assigned only in setLiked, which both like clicks and EventBus LikesChanged
 * posts reach.
 */
package com.elsaren.android.thisisgalway.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.elsaren.android.thisisgalway.BaseActivity;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.LocationDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.LikesHelper;
import com.elsaren.android.thisisgalway.utils.MapHelper;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.TagsHelper;
import com.elsaren.android.thisisgalway.utils.WebViewHelper;
import com.elsaren.android.thisisgalway.view.DateView;
import com.elsaren.android.thisisgalway.view.DetailElementView;
import com.elsaren.android.thisisgalway.view.SocialElementView;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_event)
public class EventActivity extends BaseActivity{
    private static final String LOG_TAG = EventActivity.class.getSimpleName();

    /**
     * Id used to look up the event in Realm, filled from the event_id extra.
     */
    @Extra("event_id")
    protected int eventId;

    @ViewById(R.id.image)
    protected ImageView imageView;
    @ViewById(R.id.category)
    protected TextView categoryView;
    @ViewById(R.id.title)
    protected TextView titleView;
    @ViewById(R.id.like)
    protected Button likeView;
    @ViewById(R.id.left_button)
    protected Button leftButtonView;
    @ViewById(R.id.right_button)
    protected ImageButton rightButtonView;

    @ViewById(R.id.header_container)
    protected View headerContainerView;
    @ViewById(R.id.description)
    protected WebView descriptionView;
    @ViewById(R.id.start_date)
    protected DateView startDateView;
    @ViewById(R.id.end_date)
    protected DateView endDateView;
    @ViewById(R.id.date_indicator)
    protected ImageView calendarIndicatorView;
    @ViewById(R.id.map)
    protected MapView mapView;
    @ViewById(R.id.social)
    protected SocialElementView socialView;
    @ViewById(R.id.website)
    protected DetailElementView websiteView;
    @ViewById(R.id.start_time)
    protected DetailElementView startTimeView;
    @ViewById(R.id.venue)
    protected DetailElementView venueView;
    @ViewById(R.id.address)
    protected DetailElementView addressView;
    @ViewById(R.id.scroll_indicator)
    protected View scrollIndicator;

    @ViewById(R.id.toolbar)
    protected Toolbar toolbarView;
    @ViewById(R.id.scroll)
    protected ScrollView scrollView;
    @ViewById(R.id.toolbar_background)
    protected View toolbarBackgroundView;
    @ViewById(R.id.toolbar_title)
    protected TextView toolbarTitleView;
    @ViewById(R.id.gradient)
    protected View gradientView;

    @Bean
    protected MapHelper mapHelper;
    @Bean
    protected LikesHelper likesHelper;
    @Bean
    protected RealmHelper realmHelper;

    /**
     * Set by inflate; onShareClicked and onLikesChanged read it, so both depend on load having
     * already run.
     */
    private EventDTO event;
    /**
     * Target of the right-hand button, chosen by resolveButtonActions; it stays null when the
     * event has no ticket, Facebook or website link.
     */
    private Intent rightIntent;
    /**
     * Like state currently shown on likeView; toggleLiked flips it.
     */
    private boolean liked;
    /**
     * Height of the window's content area in pixels. It is -1 until onWindowFocusChanged measures
     * it, and the scroll fade does nothing while it is not positive.
     */
    private int contentHeight = -1;

    @AfterViews
    protected void afterViews() {
        // Registering here lets onLikesChanged update the like button when likes change in another
        // place, until onDestroy unregisters.
        EventBus.getDefault().register(this);

        load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sizes the header and the gradient to the full content height, so the header fills the first
     * screen and the details start just below it. This runs on every focus change, so the sizes
     * follow the current window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View contentView = getWindow().findViewById(android.R.id.content);
        contentHeight = contentView.getHeight();

        headerContainerView.getLayoutParams().height = contentHeight;
        headerContainerView.requestLayout();

        gradientView.getLayoutParams().height = contentHeight;
        gradientView.requestLayout();
        gradientView.invalidate();
    }

    @Click(R.id.right_button)
    protected void onRightButtonClicked() {
        // Nothing happens when resolveButtonActions found no link.
        if(rightIntent != null){
            startActivity(rightIntent);
        }
    }

    @Click(R.id.like)
    protected void onLikeClicked() {
        // The button is flipped before the like is sent, so it changes at once. When liking is not
        // allowed, a login prompt is shown over the image instead.
        if(likesHelper.canLike()){
            toggleLiked();
            likesHelper.sendEventLike(eventId);
        }else{
            likesHelper.showLoginSnackbar(imageView, false);
        }
    }

    @Click(R.id.toolbar_back)
    protected void onBackClicked() {
        onBackPressed();
    }

    @Click(R.id.toolbar_share)
    protected void onShareClicked() {
        // Offers the event's permalink as plain text to any app that handles ACTION_SEND.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, event.getPermalink());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    protected void load(){
        // Bounces the scroll hint 20 pixels down and back without end; each leg takes 300 ms and
        // the motion reverses at each end.
        Animation animation = new TranslateAnimation(0, 0, 0, 20);
        animation.setDuration(300);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollIndicator.startAnimation(animation);

        // The layout's own toolbar becomes the action bar, with its default title and up arrow
        // hidden because the layout has its own title and back views.
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Takes the first stored event whose id field equals eventId.
        EventDTO eventDTO = realmHelper.get().where(EventDTO.class).equalTo("id", eventId).findFirst();

        inflate(eventDTO);

        // The starting like state comes from likesHelper, not from the event record.
        setLiked(likesHelper.isEventLiked(eventDTO.getId()));

        // fade in the toolbar as the content scrolls up
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(contentHeight > 0){
                    // Alpha is scroll distance divided by one screen height. With contentHeight
                    // 1000 and scrollY 250, the toolbar background and title sit at 0.25, and they
                    // reach 1 after a full screen of scrolling.
                    float alpha = (float) scrollView.getScrollY() / contentHeight;
                    toolbarBackgroundView.setAlpha(alpha);
                    toolbarTitleView.setAlpha(alpha);
                }
            }
        });
    }

    protected void inflate(EventDTO item) {
        // Kept for the share action, resolveButtonActions and the likes handler.
        event = item;

        String imageUrl;
        // The thumbnail is preferred; the header image is used only when the event has no
        // thumbnail.
        if(item.getThumbnail() != null){
            imageUrl = item.getThumbnail().getUrl();
            ImageLoader.load(imageUrl, imageView, this);
        }else{
            imageUrl = item.getHeaderImage().getUrl();
            ImageLoader.load(imageUrl, imageView, this);
        }

        String categoryName = item.getCategory().getName();
        String eventTitle = item.getTitle();
        String price = item.getPrice();
        String descriptionHtml = item.getDescription();

        categoryView.setText(categoryName);
        TagsHelper.setBackground(item.getCategory().getColour(), categoryView, this);
        titleView.setText(eventTitle);
        toolbarTitleView.setText(eventTitle);
        leftButtonView.setText(price);
        WebViewHelper.load(descriptionHtml, descriptionView);
        // A transparent background lets the screen behind show through the description.
        descriptionView.setBackgroundColor(Color.TRANSPARENT);

        Calendar startCal = Calendar.getInstance();
        // Each stored timestamp is multiplied by 1000L, treating it as seconds and giving
        // milliseconds in long arithmetic; for example, 90 becomes 90000.
        startCal.setTimeInMillis(item.getStartTimestamp()*1000L);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(item.getEndTimestamp()*1000L);
        startDateView.bind(startCal.getTimeInMillis());

        // The end date and its indicator show only when start and end fall on different days of
        // the year. An event running from day 60 to day 62 shows both dates; one ending on its
        // start day shows only the start.
        if(startCal.get(Calendar.DAY_OF_YEAR) != endCal.get(Calendar.DAY_OF_YEAR)){
            endDateView.setVisibility(View.VISIBLE);
            calendarIndicatorView.setVisibility(View.VISIBLE);
            endDateView.bind(endCal.getTimeInMillis());
        }else{
            endDateView.setVisibility(View.GONE);
            calendarIndicatorView.setVisibility(View.GONE);
        }

        // copyFromRealm gives mapHelper an unmanaged copy of the location rather than the live
        // Realm object.
        LocationDTO locationDTO = realmHelper.get().copyFromRealm(item.getLocation());

        mapHelper.init(mapView, locationDTO, item.getTitle());
        mapHelper.load(null);

        socialView.bind(item.getSocial());
        websiteView.bind("Website", item.getWebsite());
        // The website row opens the link only when one is set, but its label is bound either way.
        if(item.getWebsite() != null){
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            websiteIntent.setData(Uri.parse(item.getWebsite()));
            websiteView.addAction(websiteIntent);
        }
        startTimeView.bind("Start time", item.getStartTime());
        addressView.bind("Address:", item.getLocation().getAddress());
        venueView.bind("Venue:", item.getVenue());

        resolveButtonActions();
    }

    /**
     * Picks one link for the right-hand button in a fixed order: the ticket URL first, then the
     * Facebook page, then the website, each with its own icon. When none is set, drawable stays 0
     * and rightIntent is left unchanged.
     */
    private void resolveButtonActions(){
        int drawable = 0;

        if(event.getTicketUrl() != null){
            drawable = R.drawable.ic_action_book_now;
            rightIntent = new Intent(Intent.ACTION_VIEW);
            rightIntent.setData(Uri.parse(event.getTicketUrl()));
        }else if(event.getSocial() != null && event.getSocial().getFacebook() != null){
            drawable = R.drawable.ic_action_facebook;
            rightIntent = new Intent(Intent.ACTION_VIEW);
            rightIntent.setData(Uri.parse(event.getSocial().getFacebook()));
        }else if (event.getWebsite() != null){
            drawable = R.drawable.ic_action_web;
            rightIntent = new Intent(Intent.ACTION_VIEW);
            rightIntent.setData(Uri.parse(event.getWebsite()));
        }

        rightButtonView.setImageResource(drawable);
    }

    /**
     * Flips whatever value liked holds at the moment the call runs on the main thread.
     */
    @UiThread
    protected void toggleLiked() {
        setLiked(!liked);
    }

    /**
     * The field and the button background are changed together, so the icon matches liked.
     */
    @UiThread
    protected void setLiked(boolean liked) {
        this.liked = liked;

        if(liked){
            likeView.setBackgroundResource(R.drawable.like_icon_active);
        }else{
            likeView.setBackgroundResource(R.drawable.like_icon_inactive);
        }
    }

    /**
     * EventBus calls this on each LikesChanged post, and in its default mode that can be off the
     * main thread. It re-reads the stored like state for the shown event instead of relying on the
     * local flag.
     */
    @Subscribe
    public void onLikesChanged(final BusEvents.LikesChanged event){
        setLiked(likesHelper.isEventLiked(this.event.getId()));
    }
}
