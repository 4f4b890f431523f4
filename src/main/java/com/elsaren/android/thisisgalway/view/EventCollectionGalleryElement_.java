/*
 * Each constructor registers the view as a listener on its own notifier. When onFinishInflate
 * runs, from build or from XML inflation, it inflates the layout into the view once and fires that
 * notifier. The notifier's onViewChanged call binds imageView and runs afterViews before the
 * parent's onFinishInflate.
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
 * Subclass that inflates R.layout.view_event_collection_gallery_element, binds the image and
 * then calls afterViews.
 */
public final class EventCollectionGalleryElement_
    extends EventCollectionGalleryElement
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventCollectionGalleryElement_(Context context) {
        super(context);
        init_();
    }

    public EventCollectionGalleryElement_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EventCollectionGalleryElement_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it.
     */
    public static EventCollectionGalleryElement build(Context context) {
        EventCollectionGalleryElement_ instance = new EventCollectionGalleryElement_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_event_collection_gallery_element, this);
            // Runs onViewChanged synchronously, so imageView is set before super.onFinishInflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough to register with it, then restores
        // the previous one so outer registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EventCollectionGalleryElement build(Context context, AttributeSet attrs) {
        EventCollectionGalleryElement_ instance = new EventCollectionGalleryElement_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EventCollectionGalleryElement build(Context context, AttributeSet attrs, int defStyle) {
        EventCollectionGalleryElement_ instance = new EventCollectionGalleryElement_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the inflated layout has no view with R.id.image.
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        afterViews();
    }

}
