/*
 * Constructors hook the view to its own notifier. onFinishInflate, called by build or after XML
 * inflation, inflates the tile layout into the view on the first call only and then fires the
 * notifier, which sets imageView. The parent's onFinishInflate always runs afterwards, even on
 * repeat calls.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates R.layout.event_collection_tile and binds the image; the class has no
 * afterViews step.
 */
public final class EventCollectionTileView_
    extends EventCollectionTileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate skips straight to the parent call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventCollectionTileView_(Context context) {
        super(context);
        init_();
    }

    public EventCollectionTileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventCollectionTileView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-built views get no framework onFinishInflate, so build calls it to inflate and bind
     * before returning.
     */
    public static EventCollectionTileView build(Context context) {
        EventCollectionTileView_ instance = new EventCollectionTileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view rather than returning a separate tree.
            inflate(getContext(), R.layout.event_collection_tile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap lets registerOnViewChangedListener add this view to its own notifier rather
        // than to whichever one is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EventCollectionTileView build(Context context, AttributeSet attrs) {
        EventCollectionTileView_ instance = new EventCollectionTileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventCollectionTileView build(Context context, AttributeSet attrs, int defStyle) {
        EventCollectionTileView_ instance = new EventCollectionTileView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no R.id.image view.
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
    }

}
