/*
 * Concrete subclass of CategoryView that inflates view_category into itself once, binds the title
 * and selection-effect children, and then calls afterViews. Constructors register the instance on
 * its own OnViewChangedNotifier, so the notification fired in onFinishInflate reaches
 * onViewChanged. The build factories call onFinishInflate themselves for views created in code.
 * reset is overridden to post the parent's reset to the UI thread with a 150 ms delay.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryView_
    extends CategoryView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryView_(Context context) {
        super(context);
        init_();
    }

    public CategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CategoryView build(Context context) {
        CategoryView_ instance = new CategoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_category, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration call and the previous one restored,
        // so the listener lands on this view's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryView build(Context context, AttributeSet attrs) {
        CategoryView_ instance = new CategoryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CategoryView_ instance = new CategoryView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        selectionEffectView = hasViews.findViewById(R.id.selection_effect);
        afterViews();
    }

    @Override
    protected void reset() {
        // CategoryView_.super is needed inside the anonymous Runnable to reach the parent's reset;
        // calling reset here would hit this override and only schedule again.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryView_.super.reset();
            }
        }, 150);
    }

}
