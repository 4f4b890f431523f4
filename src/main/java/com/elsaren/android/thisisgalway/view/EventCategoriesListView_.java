/*
 * Subclass of EventCategoriesListView that inflates R.layout.view_event_categories into itself,
 * binds the ListView and provides the adapter. The constructors register the view for change
 * callbacks and fetch the adapter. onFinishInflate inflates the layout once and fires the
 * callback, and onViewChanged binds the list and runs afterViews, which connects the adapter to
 * the list.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.EventCategoriesListAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventCategoriesListView_
    extends EventCategoriesListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventCategoriesListView_(Context context) {
        super(context);
        init_();
    }

    public EventCategoriesListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventCategoriesListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it to
     * return a ready list.
     */
    public static EventCategoriesListView build(Context context) {
        EventCategoriesListView_ instance = new EventCategoriesListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_event_categories, this);
            // Fires only after inflation, so the list lookup in onViewChanged succeeds.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current while it registers itself, then restores the previous
        // notifier so any view being built at the same time keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is fetched in the constructor, before onFinishInflate, so it is already set
        // when afterViews hands it to the list.
        listAdapter = EventCategoriesListAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EventCategoriesListView build(Context context, AttributeSet attrs) {
        EventCategoriesListView_ instance = new EventCategoriesListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventCategoriesListView build(Context context, AttributeSet attrs, int defStyle) {
        EventCategoriesListView_ instance = new EventCategoriesListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is assigned before afterViews, which calls setAdapter on it.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        afterViews();
    }

}
