/*
 * Turns PortfolioActivity's annotations into concrete code and supplies the portfolio id from the
 * intent. init_ injects the map, gallery, likes and Realm helpers and reads the id extra, all
 * before the parent onCreate runs. The layout is then set, and onViewChanged binds the map,
 * gallery, like button, detail rows, toolbar parts and scroll views, wires five clicks and calls
 * afterViews. The id is read again whenever setIntent replaces the intent. Three methods that
 * touch the like state and the gallery indicators are overridden to post their parent bodies to
 * the UI thread. IntentBuilder_ builds intents for this subclass and lets callers add the id as an
 * extra.
 */
package com.elsaren.android.thisisgalway.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.GalleryPagerAdapter_;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;
import com.elsaren.android.thisisgalway.utils.MapHelper_;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.elsaren.android.thisisgalway.view.DetailElementView;
import com.elsaren.android.thisisgalway.view.SocialElementView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that does the injection, view binding and click wiring asked for by the
 * annotations on PortfolioActivity. It is the class that must be started, not PortfolioActivity
 * itself.
 */
public final class PortfolioActivity_
    extends PortfolioActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during init_ and the parent onCreate, and is then swapped
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which ends by calling afterViews.
        setContentView(R.layout.activity_portfolio);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mapHelper = MapHelper_.getInstance_(this);
        galleryPagerAdapter = GalleryPagerAdapter_.getInstance_(this);
        likesHelper = LikesHelper_.getInstance_(this);
        // All four helpers are assigned before the parent onCreate runs, so they are already
        // available to it.
        realmHelper = RealmHelper_.getInstance_(this);
        // Reading the extras in init_ means portfolioId is set before the parent onCreate and
        // before afterViews.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PortfolioActivity_.IntentBuilder_ intent(Context context) {
        return new PortfolioActivity_.IntentBuilder_(context);
    }

    public static PortfolioActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PortfolioActivity_.IntentBuilder_(fragment);
    }

    public static PortfolioActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PortfolioActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are bound before any click is wired; an id missing from the layout leaves its
        // field null.
        mapView = ((MapView) hasViews.findViewById(R.id.map));
        galleryView = ((ViewPager) hasViews.findViewById(R.id.gallery));
        likeView = ((Button) hasViews.findViewById(R.id.like));
        indicatorContainerView = ((LinearLayout) hasViews.findViewById(R.id.indicator_container));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        categoryView = ((TextView) hasViews.findViewById(R.id.category));
        descriptionView = ((WebView) hasViews.findViewById(R.id.description));
        hoursView = ((DetailElementView) hasViews.findViewById(R.id.hours));
        socialView = ((SocialElementView) hasViews.findViewById(R.id.social));
        nameView = ((DetailElementView) hasViews.findViewById(R.id.name));
        addressView = ((DetailElementView) hasViews.findViewById(R.id.address));
        emailView = ((DetailElementView) hasViews.findViewById(R.id.email));
        websiteView = ((DetailElementView) hasViews.findViewById(R.id.website));
        phoneView = ((DetailElementView) hasViews.findViewById(R.id.phone));
        gradientView = ((View) hasViews.findViewById(R.id.gradient));
        leftButtonView = ((ImageButton) hasViews.findViewById(R.id.left_button));
        rightButtonView = ((ImageButton) hasViews.findViewById(R.id.right_button));
        scrollIndicator = ((View) hasViews.findViewById(R.id.scroll_indicator));
        headerContainerView = ((View) hasViews.findViewById(R.id.header_container));
        toolbarView = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        toolbarTitleView = ((TextView) hasViews.findViewById(R.id.toolbar_title));
        toolbarBackgroundView = ((View) hasViews.findViewById(R.id.toolbar_background));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll));
        // Back and share are looked up only for their clicks and are not kept in fields.
        View view_back = (View) hasViews.findViewById(R.id.back);
        View view_share = (View) hasViews.findViewById(R.id.share);
        // Each click is wired only when its view exists in the layout.
        if (rightButtonView != null) {
            rightButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PortfolioActivity_.this.onRightButtonClicked();
                }

            });
        }
        if (leftButtonView != null) {
            leftButtonView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PortfolioActivity_.this.onLeftButtonClicked();
                }

            });
        }
        if (likeView != null) {
            likeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PortfolioActivity_.this.onLikeClicked();
                }

            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PortfolioActivity_.this.onBackClicked();
                }

            });
        }
        if (view_share!= null) {
            view_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PortfolioActivity_.this.onShareClicked();
                }

            });
        }
        // Runs last, after every field is bound and every click is wired.
        afterViews();
    }

    /**
     * Key for the portfolio id extra; the builder's portfolioId method writes under it and
     * injectExtras_ reads from it.
     */
    public final static String EVENT_ID_EXTRA = "event_id";

    /**
     * Example: an intent built with portfolioId(42) carries 42 under this key, and this method
     * copies 42 into portfolioId.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, or with no entry under the key, portfolioId is left as it was.
        if (extras_!= null) {
            if (extras_.containsKey(EVENT_ID_EXTRA)) {
                portfolioId = extras_.getInt(EVENT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after the new intent is stored keeps portfolioId in step with it; an intent
        // without the key leaves the old id in place.
        injectExtras_();
    }

    @Override
    protected void inflateIndicators(final int currentPosition) {
        // Posted to the UI thread with an empty id and no delay, so a caller on any thread can
        // have the indicators rebuilt; currentPosition is captured as a final copy.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PortfolioActivity_.super.inflateIndicators(currentPosition);
            }

        }, 0);
    }

    @Override
    protected void toggleLiked() {
        // Posted the same way as inflateIndicators, so the parent toggle runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PortfolioActivity_.super.toggleLiked();
            }

        }, 0);
    }

    @Override
    protected void setLiked(final boolean liked) {
        // The liked flag is captured here and applied on the UI thread by the parent method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PortfolioActivity_.super.setLiked(liked);
            }

        }, 0);
    }

    /**
     * Builds intents that target PortfolioActivity_ and can carry the portfolio id extra.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PortfolioActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PortfolioActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PortfolioActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PortfolioActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an activity context; a plain
            // context just starts the activity and drops requestCode.
            if (fragmentSupport_!= null) {
                // No options bundle is passed along this path.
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
         * Stores the id under EVENT_ID_EXTRA and returns the builder for chaining, so callers can
         * write intent(context).portfolioId(id).start().
         */
        public PortfolioActivity_.IntentBuilder_ portfolioId(int portfolioId) {
            return super.extra(EVENT_ID_EXTRA, portfolioId);
        }

    }

}
