/*
 * Makes sure the tile's layout is added only once per instance and that its image field is set
 * before afterViews runs. This holds both when the view comes from XML and when it comes from a
 * build factory. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate later fires that notifier, which calls back into onViewChanged to look up the
 * children. The alreadyInflated_ flag is the only per-instance state guarding this sequence.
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
 * Subclass that inflates R.layout.event_tile_featured, binds the image and then calls afterViews.
 */
public final class EventTileFeaturedView_
    extends EventTileFeaturedView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any later call skips inflation and rebinding and only
     * forwards to the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance alone, so firing it reaches only listeners registered while it was
     * the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventTileFeaturedView_(Context context) {
        super(context);
        init_();
    }

    public EventTileFeaturedView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventTileFeaturedView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code rather than from XML. The framework calls onFinishInflate only
     * after XML inflation, so it is called here to inflate and bind before the view is handed out.
     */
    public static EventTileFeaturedView build(Context context) {
        EventTileFeaturedView_ instance = new EventTileFeaturedView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view. The notify call must come after this, or
            // findViewById in onViewChanged would find nothing.
            inflate(getContext(), R.layout.event_tile_featured, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced. Registering while this instance's
        // notifier is current ties the listener to it, and restoring the previous notifier leaves
        // the static current one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EventTileFeaturedView build(Context context, AttributeSet attrs) {
        EventTileFeaturedView_ instance = new EventTileFeaturedView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventTileFeaturedView build(Context context, AttributeSet attrs, int defStyle) {
        EventTileFeaturedView_ instance = new EventTileFeaturedView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached only from notifyViewChanged, after inflation, so afterViews always runs with
        // imageView already looked up.
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        afterViews();
    }

}
