/*
 * Turns LikesActivity's annotations into concrete code. onCreate installs its own view-change
 * notifier, injects the likes adapter and the likes helper, runs the parent onCreate and then sets
 * the layout. Setting the layout triggers onViewChanged, which binds the toolbar, the recycler and
 * the empty-state container, wires the back button's click and then calls afterViews. No method
 * here is moved to another thread, and no intent extras are read. IntentBuilder_ builds intents
 * aimed at this subclass and chooses how to start it for a result.
 */
package com.elsaren.android.thisisgalway.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.LikesAdapter_;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that does the injection, view binding and click wiring asked for by the
 * annotations on LikesActivity. It is the class that must be started, not LikesActivity itself.
 */
public final class LikesActivity_
    extends LikesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while the fields are injected and the parent onCreate runs,
        // then restores the one that was there before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what leads to onViewChanged and therefore to afterViews.
        setContentView(R.layout.activity_likes);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        likesAdapter = LikesAdapter_.getInstance_(this);
        // Both helpers are assigned before the parent onCreate runs, so they are already available
        // to it.
        likesHelper = LikesHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each layout change rebinds the fields whichever setContentView overload
        // is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three intent overloads differ only in what starts the activity: a context, a framework
     * fragment or a support fragment.
     */
    public static LikesActivity_.IntentBuilder_ intent(Context context) {
        return new LikesActivity_.IntentBuilder_(context);
    }

    public static LikesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LikesActivity_.IntentBuilder_(fragment);
    }

    public static LikesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LikesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarView = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler));
        emptyContainerView = ((View) hasViews.findViewById(R.id.empty_container));
        // The back button is looked up only to wire its click and is not kept in a field.
        View view_toolbar_back = (View) hasViews.findViewById(R.id.toolbar_back);
        // If the layout has no back view, no back click is wired.
        if (view_toolbar_back!= null) {
            view_toolbar_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LikesActivity_.this.onBackClicked();
                }

            });
        }
        // Runs after the three fields are set; any of them is null if its id is missing from the
        // layout.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LikesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LikesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LikesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LikesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is preferred, then the framework fragment, then the context;
            // only a context that is not an activity drops the request code.
            if (fragmentSupport_!= null) {
                // The support fragment call takes no options bundle, so lastOptions is not used
                // along this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so the activity is only
                        // started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
