/*
 * Completes PortfolioCategoriesListView by supplying its list adapter, inflating its layout and
 * binding its ListView. Each constructor runs init_, which registers this view with its own change
 * notifier and fetches the adapter. The view is usable only after onFinishInflate has run, either
 * from the framework after XML inflation or from a build factory. onFinishInflate inflates
 * R.layout.view_event_categories into this view and fires the notifier. The notifier then calls
 * onViewChanged, which looks up the list and hands control to afterViews.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioCategoriesListAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortfolioCategoriesListView_
    extends PortfolioCategoriesListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice, since a build factory and the framework can both
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfolioCategoriesListView_(Context context) {
        super(context);
        init_();
    }

    public PortfolioCategoriesListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfolioCategoriesListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the framework, so build triggers it
     * directly; the other two build overloads do the same.
     */
    public static PortfolioCategoriesListView build(Context context) {
        PortfolioCategoriesListView_ instance = new PortfolioCategoriesListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_event_categories, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier just long enough for the registration below to attach
        // to it. The previous notifier is then restored, so a view being constructed around this
        // one keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        listAdapter = PortfolioCategoriesListAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfolioCategoriesListView build(Context context, AttributeSet attrs) {
        PortfolioCategoriesListView_ instance = new PortfolioCategoriesListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfolioCategoriesListView build(Context context, AttributeSet attrs, int defStyle) {
        PortfolioCategoriesListView_ instance = new PortfolioCategoriesListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after the layout is in place, so the lookup finds the list child; listView is
        // assigned before afterViews so that method can use it.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        afterViews();
    }

}
