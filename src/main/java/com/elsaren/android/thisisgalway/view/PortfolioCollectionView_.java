/*
 * Completes PortfolioCollectionView by inflating its layout into the view and binding its four
 * child views. Constructors register this view with a per-instance change notifier.
 * onFinishInflate is called by the framework after XML inflation or by a build factory. It
 * inflates the layout once and fires that notifier, whose callback onViewChanged looks up the
 * children and then calls afterViews, letting an earlier or later bind take effect.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortfolioCollectionView_
    extends PortfolioCollectionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time when onFinishInflate is reached through
     * both a build factory and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfolioCollectionView_(Context context) {
        super(context);
        init_();
    }

    public PortfolioCollectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfolioCollectionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view constructed in code does not receive that
     * callback; the other build overloads do the same.
     */
    public static PortfolioCollectionView build(Context context) {
        PortfolioCollectionView_ instance = new PortfolioCollectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_portfolio_collection, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous notifier for any enclosing view still under construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfolioCollectionView build(Context context, AttributeSet attrs) {
        PortfolioCollectionView_ instance = new PortfolioCollectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfolioCollectionView build(Context context, AttributeSet attrs, int defStyle) {
        PortfolioCollectionView_ instance = new PortfolioCollectionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        containerView = hasViews.findViewById(R.id.container);
        descriptionView = ((TextView) hasViews.findViewById(R.id.description));
        descriptionContainer = ((LinearLayout) hasViews.findViewById(R.id.description_container));
        // Runs only after all four fields are set, since afterViews may load the image into
        // imageView straight away.
        afterViews();
    }

}
