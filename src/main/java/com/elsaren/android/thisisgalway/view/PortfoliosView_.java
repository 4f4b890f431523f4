/*
 * Subclass of PortfoliosView that supplies its dependencies and binds its child view. Each
 * constructor registers this instance with its own notifier and fills the adapter, decorator and
 * back manager fields from their getInstance_ factories. onFinishInflate then inflates
 * view_portfolios once and fires the notifier, whose onViewChanged binds recyclerView and calls
 * afterViews. The build methods construct the view and call onFinishInflate for use from code.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter_;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionAdapter_;
import com.elsaren.android.thisisgalway.adapter.PortfolioCollectionElementsAdapter_;
import com.elsaren.android.thisisgalway.decorators.VerticalSpacingItemDecorator_;
import com.elsaren.android.thisisgalway.utils.BackManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortfoliosView_
        extends PortfoliosView
        implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is called both by build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfoliosView_(Context context) {
        super(context);
        init_();
    }

    public PortfoliosView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfoliosView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PortfoliosView build(Context context) {
        PortfoliosView_ instance = new PortfoliosView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout into this FrameLayout, which makes the recycler a child of this
            // view.
            inflate(getContext(), R.layout.view_portfolios, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including a repeat call where inflation
        // is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // While this instance's notifier is current, the registration goes to it. Restoring the
        // previous notifier afterwards keeps the registrations of enclosing views apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dependencies are set during construction, before afterViews runs, because afterViews
        // uses backManager, the decorator and the collection adapter.
        portfolioCollectionAdapter = PortfolioCollectionAdapter_.getInstance_(getContext());
        portfolioCollectionElementsAdapter = PortfolioCollectionElementsAdapter_.getInstance_(getContext());
        portfolioAdapter = PortfolioAdapter_.getInstance_(getContext());
        verticalSpacingItemDecorator = VerticalSpacingItemDecorator_.getInstance_(getContext());
        backManager = BackManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfoliosView build(Context context, AttributeSet attrs) {
        PortfoliosView_ instance = new PortfoliosView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfoliosView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PortfoliosView_ instance = new PortfoliosView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView is bound before afterViews because afterViews attaches the layout manager,
        // the decoration and the first adapter to it.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler));
        afterViews();
    }

}
