/*
 * Subclass that inflates the events-screen layout into itself, supplies the adapters and helpers,
 * and looks up the child views. The constructors call init_, which registers with this instance's
 * notifier and assigns each helper through getInstance_ before any view exists. onFinishInflate
 * inflates once and fires the notifier; onViewChanged then fills the view fields and calls
 * afterViews, so setup sees both helpers and views. toggleMenu, initGallery and inflateIndicators
 * are overridden to hand the parent's body to UiThreadExecutor with no delay, so it runs on the
 * main thread.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.CalendarDateButtonAdapter_;
import com.elsaren.android.thisisgalway.adapter.EventCollectionAdapter_;
import com.elsaren.android.thisisgalway.adapter.EventCollectionPagerAdapter_;
import com.elsaren.android.thisisgalway.adapter.WhatsOnAdapter_;
import com.elsaren.android.thisisgalway.utils.BackManager_;
import com.elsaren.android.thisisgalway.utils.MenuHelper_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhatsOnView_
    extends WhatsOnView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes repeated onFinishInflate calls skip inflation and notification.
     */
    private boolean alreadyInflated_ = false;

    public WhatsOnView_(Context context) {
        super(context);
        init_();
    }

    public WhatsOnView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WhatsOnView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WhatsOnView build(Context context) {
        WhatsOnView_ instance = new WhatsOnView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_whats_on, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration, and the previous one is restored
        // at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helpers are assigned during construction, so they are ready before afterViews uses
        // them.
        calendarAdapter = CalendarDateButtonAdapter_.getInstance_(getContext());
        whatsOnAdapter = WhatsOnAdapter_.getInstance_(getContext());
        backManager = BackManager_.getInstance_(getContext());
        menuHelper = MenuHelper_.getInstance_(getContext());
        collectionAdapter = EventCollectionAdapter_.getInstance_(getContext());
        eventCollectionPagerAdapter = EventCollectionPagerAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WhatsOnView build(Context context, AttributeSet attrs) {
        WhatsOnView_ instance = new WhatsOnView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WhatsOnView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WhatsOnView_ instance = new WhatsOnView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        calendarView = ((ListView) hasViews.findViewById(R.id.calendar));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler));
        eventCategoriesListView = ((EventCategoriesListView) hasViews.findViewById(R.id.categories_menu));
        collectionsPagerView = ((ViewPager) hasViews.findViewById(R.id.collecitons_pager));
        containerView = hasViews.findViewById(R.id.container);
        indicatorContainerView = ((LinearLayout) hasViews.findViewById(R.id.indicator_container));
        collectionsPagerContainerView = hasViews.findViewById(R.id.collections_pager_container);
        // Runs last because afterViews registers on the bus and calls fetch, both of which need
        // every view field set.
        afterViews();
    }

    @Override
    protected void toggleMenu() {
        // The parent's method runs inside the Runnable; this applies to each caller, including the
        // bus subscribers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhatsOnView_.super.toggleMenu();
            }
        }, 0L);
    }

    @Override
    protected void initGallery() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhatsOnView_.super.initGallery();
            }
        }, 0L);
    }

    @Override
    protected void inflateIndicators(final int currentPosition) {
        // currentPosition is final so the Runnable can capture it and pass it to the parent
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhatsOnView_.super.inflateIndicators(currentPosition);
            }
        }, 0L);
    }

}
