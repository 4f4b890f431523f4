/*
 * Completes PortfolioTermsListView by supplying its terms adapter, inflating its layout and
 * binding its ListView. Constructors register this view on a per-instance change notifier and
 * fetch the adapter. onFinishInflate is run by the framework after XML inflation or by a build
 * factory. It inflates the layout once and fires the notifier, whose callback binds the list and
 * calls afterViews. After that, a category set through setCategory is pushed into the adapter.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioTermsListAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortfolioTermsListView_
    extends PortfolioTermsListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is reached through both a build factory and
     * the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PortfolioTermsListView_(Context context) {
        super(context);
        init_();
    }

    public PortfolioTermsListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PortfolioTermsListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-built views receive no onFinishInflate from the framework, so build calls it; the other
     * overloads match.
     */
    public static PortfolioTermsListView build(Context context) {
        PortfolioTermsListView_ instance = new PortfolioTermsListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_portfolio_terms, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering and fetching the adapter,
        // then restores the previous one for any enclosing view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        listAdapter = PortfolioTermsListAdapter_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PortfolioTermsListView build(Context context, AttributeSet attrs) {
        PortfolioTermsListView_ instance = new PortfolioTermsListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PortfolioTermsListView build(Context context, AttributeSet attrs, int defStyle) {
        PortfolioTermsListView_ instance = new PortfolioTermsListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView is assigned before afterViews because inflate calls setAdapter and
        // setOnItemClickListener on it.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        afterViews();
    }

}
