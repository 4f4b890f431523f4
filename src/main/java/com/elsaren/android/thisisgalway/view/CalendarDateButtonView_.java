/*
 * Concrete subclass of CalendarDateButtonView that inflates the calendar_date_button layout into
 * itself, looks up the day, month and container children, then runs afterViews. Each constructor
 * registers the instance as listener on its own OnViewChangedNotifier. onFinishInflate inflates at
 * most once and fires that notifier, which leads to onViewChanged. The build factories construct
 * an instance and call onFinishInflate directly, so views made in code get their children; views
 * inflated from XML get the same call from the framework.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarDateButtonView_
    extends CalendarDateButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating so that a repeated onFinishInflate skips adding the layout a second
     * time but still calls super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalendarDateButtonView_(Context context) {
        super(context);
        init_();
    }

    public CalendarDateButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CalendarDateButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CalendarDateButtonView build(Context context) {
        CalendarDateButtonView_ instance = new CalendarDateButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.calendar_date_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever static notifier is current. This view's notifier is
        // therefore swapped in, the listener registered, and the previous notifier put back, which
        // leaves other registrations undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CalendarDateButtonView build(Context context, AttributeSet attrs) {
        CalendarDateButtonView_ instance = new CalendarDateButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CalendarDateButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CalendarDateButtonView_ instance = new CalendarDateButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dayView = ((TextView) hasViews.findViewById(R.id.day));
        monthView = ((TextView) hasViews.findViewById(R.id.month));
        containerView = hasViews.findViewById(R.id.container);
        // Called last so that afterViews, and the init it triggers, see all three children already
        // assigned.
        afterViews();
    }

}
