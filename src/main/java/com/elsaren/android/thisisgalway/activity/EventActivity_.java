/*
 * Subclass that applies EventActivity's annotations at run time. onCreate injects the helper beans
 * and the event_id extra, then setContentView notifies onViewChanged. onViewChanged looks up each
 * annotated view, attaches the click handlers and finally calls afterViews. This order means
 * eventId and the helpers are set before afterViews loads the event. toggleLiked and setLiked are
 * rerouted to the main thread, and IntentBuilder_ lets callers build and start the intent that
 * opens this screen with an event id.
 */
package com.elsaren.android.thisisgalway.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;
import com.elsaren.android.thisisgalway.utils.MapHelper_;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.elsaren.android.thisisgalway.view.DateView;
import com.elsaren.android.thisisgalway.view.DetailElementView;
import com.elsaren.android.thisisgalway.view.SocialElementView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventActivity_
    extends EventActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_, so only this activity hears when its content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so registrations made
        // there land on this activity's notifier. The previous notifier is restored before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs afterViews.
        setContentView(R.layout.activity_event);
    }

    private void init_(Bundle savedInstanceState) {
        // Beans and extras are set here, before any view exists, so afterViews can rely on them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mapHelper = MapHelper_.getInstance_(this);
        likesHelper = LikesHelper_.getInstance_(this);
        realmHelper = RealmHelper_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound whichever way the content is
        // set.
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
     * Entry points for building the launch intent from a context, a platform fragment or a support
     * fragment.
     */
    public static EventActivity_.IntentBuilder_ intent(Context context) {
        return new EventActivity_.IntentBuilder_(context);
    }

    public static EventActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EventActivity_.IntentBuilder_(fragment);
    }

    public static EventActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new EventActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each annotated field by id, casting to the type the field declares.
        headerContainerView = ((View) hasViews.findViewById(R.id.header_container));
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        categoryView = ((TextView) hasViews.findViewById(R.id.category));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        likeView = ((Button) hasViews.findViewById(R.id.like));
        leftButtonView = ((Button) hasViews.findViewById(R.id.left_button));
        rightButtonView = ((ImageButton) hasViews.findViewById(R.id.right_button));
        descriptionView = ((WebView) hasViews.findViewById(R.id.description));
        startDateView = ((DateView) hasViews.findViewById(R.id.start_date));
        endDateView = ((DateView) hasViews.findViewById(R.id.end_date));
        calendarIndicatorView = ((ImageView) hasViews.findViewById(R.id.date_indicator));
        mapView = ((MapView) hasViews.findViewById(R.id.map));
        socialView = ((SocialElementView) hasViews.findViewById(R.id.social));
        websiteView = ((DetailElementView) hasViews.findViewById(R.id.website));
        startTimeView = ((DetailElementView) hasViews.findViewById(R.id.start_time));
        venueView = ((DetailElementView) hasViews.findViewById(R.id.venue));
        addressView = ((DetailElementView) hasViews.findViewById(R.id.address));
        scrollIndicator = ((View) hasViews.findViewById(R.id.scroll_indicator));
        toolbarView = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll));
        toolbarBackgroundView = ((View) hasViews.findViewById(R.id.toolbar_background));
        toolbarTitleView = ((TextView) hasViews.findViewById(R.id.toolbar_title));
        gradientView = ((View) hasViews.findViewById(R.id.gradient));
        View view_toolbar_back = (View) hasViews.findViewById(R.id.toolbar_back);
        View view_toolbar_share = (View) hasViews.findViewById(R.id.toolbar_share);
        // Each click handler is attached only if the layout has that view, so a missing id leaves
        // that click unwired instead of failing.
        if (rightButtonView != null) {
            rightButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onRightButtonClicked();
                }

            });
        }
        if (likeView != null) {
            likeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onLikeClicked();
                }

            });
        }
        if (view_toolbar_back!= null) {
            view_toolbar_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onBackClicked();
                }

            });
        }
        if (view_toolbar_share!= null) {
            view_toolbar_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EventActivity_.this.onShareClicked();
                }

            });
        }
        // Runs last, after every field is bound, so EventActivity's afterViews sees all the views.
        afterViews();
    }

    public final static String EVENT_ID_EXTRA = "event_id";

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When the intent has no extras or no event_id, eventId keeps its previous value, which is
        // 0 on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(EVENT_ID_EXTRA)) {
                eventId = extras_.getInt(EVENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads event_id from a replacement intent so eventId follows it; the screen is not
        // reloaded here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void toggleLiked() {
        // Hands the flip to UiThreadExecutor with zero delay, so EventActivity's toggleLiked runs
        // on the main thread whichever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EventActivity_.super.toggleLiked();
            }

        }, 0);
    }

    @Override
    protected void setLiked(final boolean liked) {
        // Same main-thread hand-off for setLiked; liked is final so the runnable can carry it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EventActivity_.super.setLiked(liked);
            }

        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EventActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, recording which kind of fragment created the builder so
         * results go back to it.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EventActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EventActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EventActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under event_id, the key injectExtras_ reads.
         */
        public EventActivity_.IntentBuilder_ eventId(int eventId) {
            return super.extra(EVENT_ID_EXTRA, eventId);
        }

    }

}
