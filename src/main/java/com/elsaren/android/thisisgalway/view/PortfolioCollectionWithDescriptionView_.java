/*
 * Completes PortfolioCollectionWithDescriptionView by inflating its layout and binding its image,
 * container and description views. Each constructor registers this view on its own change
 * notifier. onFinishInflate is reached from the framework after XML inflation or from a build
 * factory. It inflates the layout a single time and fires that notifier. The notifier's callback,
 * onViewChanged, looks up the children and then calls afterViews, which lets a collection bound
 * earlier be shown.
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

public final class PortfolioCollectionWithDescriptionView_
    extends PortfolioCollectionWithDescriptionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated at most once per instance, even if onFinishInflate runs more
     * than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfolioCollectionWithDescriptionView_(Context context) {
        super(context);
        init_();
    }

    public PortfolioCollectionWithDescriptionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfolioCollectionWithDescriptionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate from the framework, so each build overload
     * calls it before returning.
     */
    public static PortfolioCollectionWithDescriptionView build(Context context) {
        PortfolioCollectionWithDescriptionView_ instance = new PortfolioCollectionWithDescriptionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_portfolio_collection_with_description, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is current only during registration. The previous one is put back so an
        // enclosing view being built keeps receiving its own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfolioCollectionWithDescriptionView build(Context context, AttributeSet attrs) {
        PortfolioCollectionWithDescriptionView_ instance = new PortfolioCollectionWithDescriptionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfolioCollectionWithDescriptionView build(Context context, AttributeSet attrs, int defStyle) {
        PortfolioCollectionWithDescriptionView_ instance = new PortfolioCollectionWithDescriptionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        containerView = hasViews.findViewById(R.id.container);
        descriptionView = ((TextView) hasViews.findViewById(R.id.description));
        // descriptionContainer and descriptionView must be set before afterViews, because inflate
        // toggles the container's visibility and sets the description text.
        descriptionContainer = ((LinearLayout) hasViews.findViewById(R.id.description_container));
        afterViews();
    }

}
