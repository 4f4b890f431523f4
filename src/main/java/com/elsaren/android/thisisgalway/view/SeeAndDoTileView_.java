/*
 * Gives the See & Do tile the same lifecycle wiring as the other tile views. The layout is
 * inflated exactly once per instance, even if onFinishInflate runs more than once. The image and
 * container fields are then looked up before afterViews runs. Constructors attach the instance to
 * a private notifier, and inflation fires it. Both XML inflation and the static build factories
 * therefore end in onViewChanged.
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
 * Subclass that inflates R.layout.view_see_do_tile, binds the views and then calls afterViews.
 */
public final class SeeAndDoTileView_
    extends SeeAndDoTileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation that would add a duplicate copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance notifies only itself, even when several tiles are built at the same time.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeeAndDoTileView_(Context context) {
        super(context);
        init_();
    }

    public SeeAndDoTileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SeeAndDoTileView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The explicit onFinishInflate call stands in for the framework's XML inflation callback, so a
     * view built in code is already bound when returned.
     */
    public static SeeAndDoTileView build(Context context) {
        SeeAndDoTileView_ instance = new SeeAndDoTileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_see_do_tile, this);
            // Must follow the inflate call, since onViewChanged looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one so registration lands
        // on it. The displaced notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SeeAndDoTileView build(Context context, AttributeSet attrs) {
        SeeAndDoTileView_ instance = new SeeAndDoTileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SeeAndDoTileView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SeeAndDoTileView_ instance = new SeeAndDoTileView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        // containerView is kept as a plain View, with no cast, unlike imageView.
        containerView = hasViews.findViewById(R.id.container);
        afterViews();
    }

}
