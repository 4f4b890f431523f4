/*
 * Subclass of DateView that fills itself with the R.layout.view_date layout. Each constructor
 * registers the view for view-change callbacks, and onFinishInflate inflates the layout once and
 * fires that callback. The callback then looks up the day and month TextViews and runs afterViews.
 * Views created from XML reach onFinishInflate through the framework, while the build methods call
 * it themselves.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateView_
    extends DateView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since onFinishInflate can run both from a build
     * method and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateView_(Context context) {
        super(context);
        init_();
    }

    public DateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DateView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it to
     * return a view whose children already exist and are bound.
     */
    public static DateView build(Context context) {
        DateView_ instance = new DateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // View.inflate with this as root adds the layout's views as children of this view.
            inflate(getContext(), R.layout.view_date, this);
            // Fires onViewChanged only after the children exist, so findViewById can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough to register this view as its
        // listener. It then restores the previous notifier, so any other view being built at the
        // same time keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DateView build(Context context, AttributeSet attrs) {
        DateView_ instance = new DateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DateView build(Context context, AttributeSet attrs, int defStyle) {
        DateView_ instance = new DateView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dayView = ((TextView) hasViews.findViewById(R.id.day));
        monthView = ((TextView) hasViews.findViewById(R.id.month));
        afterViews();
    }

}
