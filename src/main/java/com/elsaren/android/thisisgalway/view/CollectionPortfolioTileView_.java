/*
 * Concrete subclass of CollectionPortfolioTileView that inflates view_collection_portfolio_tile
 * into itself and binds the image, category, title, container and description children. It then
 * calls afterViews, which fills the tile if a portfolio is already bound. Each constructor
 * registers the instance on a private OnViewChangedNotifier, and onFinishInflate inflates at most
 * once and fires it. The build methods call onFinishInflate right away, so a tile created in code
 * is ready to bind.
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

public final class CollectionPortfolioTileView_
    extends CollectionPortfolioTileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate skip the inflate and notify steps while still calling
     * super, so the children are never added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollectionPortfolioTileView_(Context context) {
        super(context);
        init_();
    }

    public CollectionPortfolioTileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollectionPortfolioTileView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CollectionPortfolioTileView build(Context context) {
        CollectionPortfolioTileView_ instance = new CollectionPortfolioTileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_collection_portfolio_tile, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current static notifier. This view's notifier
        // is made current just for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CollectionPortfolioTileView build(Context context, AttributeSet attrs) {
        CollectionPortfolioTileView_ instance = new CollectionPortfolioTileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CollectionPortfolioTileView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CollectionPortfolioTileView_ instance = new CollectionPortfolioTileView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        categoryView = ((TextView) hasViews.findViewById(R.id.category));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        containerView = hasViews.findViewById(R.id.container);
        descriptionView = ((TextView) hasViews.findViewById(R.id.description));
        // Runs after all five children are assigned, because afterViews may immediately fill them.
        afterViews();
    }

}
