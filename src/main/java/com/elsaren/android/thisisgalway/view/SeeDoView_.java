/*
 * Subclass of SeeDoView that supplies its dependencies, binds its child views and runs toggleMenu
 * on the UI thread. The constructors register with this instance's notifier and fill the adapter,
 * back manager, menu helper and decorator fields. onFinishInflate inflates view_see_do once and
 * fires the notifier, whose onViewChanged binds the recycler and terms menu and then calls
 * afterViews. The build methods construct the view and call onFinishInflate for use from code.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.PortfolioAdapter_;
import com.elsaren.android.thisisgalway.adapter.SeeAndDoAdapter_;
import com.elsaren.android.thisisgalway.decorators.VerticalSpacingItemDecorator_;
import com.elsaren.android.thisisgalway.utils.BackManager_;
import com.elsaren.android.thisisgalway.utils.MenuHelper_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeeDoView_
    extends SeeDoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is called both by build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeeDoView_(Context context) {
        super(context);
        init_();
    }

    public SeeDoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SeeDoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SeeDoView build(Context context) {
        SeeDoView_ instance = new SeeDoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_see_do, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is current, and the previous
        // notifier is restored afterwards so enclosing views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set during construction because afterViews uses menuHelper, backManager, the decorator
        // and seeAndDoAdapter, and fetchByCategory uses portfolioAdapter.
        seeAndDoAdapter = SeeAndDoAdapter_.getInstance_(getContext());
        portfolioAdapter = PortfolioAdapter_.getInstance_(getContext());
        backManager = BackManager_.getInstance_(getContext());
        menuHelper = MenuHelper_.getInstance_(getContext());
        verticalSpacingItemDecorator = VerticalSpacingItemDecorator_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SeeDoView build(Context context, AttributeSet attrs) {
        SeeDoView_ instance = new SeeDoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SeeDoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SeeDoView_ instance = new SeeDoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler));
        // termsView must be bound before afterViews hands it to menuHelper.
        termsView = ((PortfolioTermsListView) hasViews.findViewById(R.id.terms_menu));
        afterViews();
    }

    /**
     * Passes the parent's toggleMenu to UiThreadExecutor to run on the UI thread with zero delay
     * and an empty id. The parent's isVisible check is made when the task runs, not when this
     * method is called.
     */
    @Override
    protected void toggleMenu() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call targets SeeDoView's toggleMenu. A plain toggleMenu()
                // here would re-enter this override and post again without end.
                SeeDoView_.super.toggleMenu();
            }
        }, 0L);
    }

}
