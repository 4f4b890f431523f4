/*
 * Subclass of DetailElementView that inflates R.layout.view_detail_element into itself and wires
 * up its title and content TextViews. The constructors register the view for change callbacks, and
 * onFinishInflate inflates the layout once and fires the callback. onViewChanged fills the two
 * fields and then calls afterViews, which renders any values already passed to bind.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailElementView_
    extends DetailElementView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice when onFinishInflate runs from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailElementView_(Context context) {
        super(context);
        init_();
    }

    public DetailElementView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailElementView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so build calls it to
     * return a view with its children ready.
     */
    public static DetailElementView build(Context context) {
        DetailElementView_ instance = new DetailElementView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_element, this);
            // Notifies only after inflation, so the lookups in onViewChanged find the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering this view as its listener,
        // then restores the previous one so another view under construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailElementView build(Context context, AttributeSet attrs) {
        DetailElementView_ instance = new DetailElementView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailElementView build(Context context, AttributeSet attrs, int defStyle) {
        DetailElementView_ instance = new DetailElementView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterViews, so the parent's inflate sees non-null views
        // when it renders.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        contentView = ((TextView) hasViews.findViewById(R.id.content));
        afterViews();
    }

}
