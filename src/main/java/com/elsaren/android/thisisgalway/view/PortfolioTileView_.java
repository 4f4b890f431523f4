/*
 * Subclass of PortfolioTileView that inflates the view_portfolio_tile layout into itself, binds
 * its child views and then runs the parent's afterViews hook. Each constructor registers this
 * instance with its own OnViewChangedNotifier. onFinishInflate later inflates the layout once and
 * fires that notifier, which calls onViewChanged to fill the image, category, title, container and
 * location fields before afterViews runs. The static build methods construct the tile and call
 * onFinishInflate straight away, so tiles can be created from code as well as from XML.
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

public final class PortfolioTileView_
    extends PortfolioTileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the notifier fired only once, even when
     * build and the framework both call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfolioTileView_(Context context) {
        super(context);
        init_();
    }

    public PortfolioTileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfolioTileView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PortfolioTileView build(Context context) {
        PortfolioTileView_ instance = new PortfolioTileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as its parent, so its children become children
            // of the tile.
            inflate(getContext(), R.layout.view_portfolio_tile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below lands on it,
        // then restores the previous notifier so views under construction at the same time keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfolioTileView build(Context context, AttributeSet attrs) {
        PortfolioTileView_ instance = new PortfolioTileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfolioTileView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PortfolioTileView_ instance = new PortfolioTileView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation, so all five fields are set before afterViews reads them; each id
        // has to exist in view_portfolio_tile.
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        categoryView = ((TextView) hasViews.findViewById(R.id.category));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        containerView = hasViews.findViewById(R.id.container);
        locationView = ((TextView) hasViews.findViewById(R.id.location));
        afterViews();
    }

}
