/*
 * Subclass of EventTileView that inflates R.layout.event_tile into itself and binds the category,
 * title, location and image views. The constructors register the view for change callbacks, and
 * onFinishInflate inflates the layout once and fires the callback. onViewChanged assigns the four
 * fields and then runs afterViews, which fills the tile if an event was already bound.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventTileView_
    extends EventTileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice when onFinishInflate runs from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventTileView_(Context context) {
        super(context);
        init_();
    }

    public EventTileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventTileView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it to
     * return a tile with its children bound.
     */
    public static EventTileView build(Context context) {
        EventTileView_ instance = new EventTileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.event_tile, this);
            // Notifies only after inflation, so the four lookups find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this tile's notifier current only while registering this tile as its listener,
        // then restores the previous notifier so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EventTileView build(Context context, AttributeSet attrs) {
        EventTileView_ instance = new EventTileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventTileView build(Context context, AttributeSet attrs, int defStyle) {
        EventTileView_ instance = new EventTileView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before afterViews, because the parent's init uses every one
        // of them as soon as an event is bound.
        categoryView = ((TextView) hasViews.findViewById(R.id.category));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        locationView = ((TextView) hasViews.findViewById(R.id.location));
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        afterViews();
    }

}
