/*
 * Turns ListActivity's annotations into concrete code. init_ injects the back manager, the pager
 * adapter, analytics and the likes helper before the parent onCreate runs. The layout is then set,
 * and onViewChanged binds the toolbar, the pager, four indicator views and the categories label,
 * wires five clicks and finally calls afterViews. Three filter setters are overridden so that
 * their parent bodies always run on the UI thread, posted through UiThreadExecutor. IntentBuilder_
 * builds intents that target this subclass and picks how to start it for a result.
 */
package com.elsaren.android.thisisgalway.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.ListActivityPagerAdapter_;
import com.elsaren.android.thisisgalway.utils.Analytics_;
import com.elsaren.android.thisisgalway.utils.BackManager_;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that does the injection, view binding and click wiring asked for by the
 * annotations on ListActivity. It is the class that must be started, not ListActivity itself.
 */
public final class ListActivity_
    extends ListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gathers the view-change listener registered in init_; each setContentView overload notifies
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current only for init_ and the parent onCreate; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views and then calls afterViews.
        setContentView(R.layout.activity_list);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity, so its onViewChanged runs when the notifier fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        backManager = BackManager_.getInstance_(this);
        // The pager adapter builds the three screens here, before the layout is set.
        pagerAdapter = ListActivityPagerAdapter_.getInstance_(this);
        analytics = Analytics_.getInstance_(this);
        // All four helpers are set before super.onCreate, so the parent onCreate can already use
        // them.
        likesHelper = LikesHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change means the fields below are rebound whenever a new
        // content view is set.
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
    public static ListActivity_.IntentBuilder_ intent(Context context) {
        return new ListActivity_.IntentBuilder_(context);
    }

    public static ListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ListActivity_.IntentBuilder_(fragment);
    }

    public static ListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before any click listener is wired; an id missing from the layout
        // leaves its field null.
        toolbarView = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        toolbarContentContainer = ((View) hasViews.findViewById(R.id.toolbar_content_container));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        seeAndDoIndicatorView = ((View) hasViews.findViewById(R.id.button_see_do_indicator));
        whatsOnIndicatorView = ((View) hasViews.findViewById(R.id.button_whats_on_indicator));
        discoverIndicatorView = ((View) hasViews.findViewById(R.id.button_discover_indicator));
        categoriesIndicatorView = ((View) hasViews.findViewById(R.id.categories_indicator));
        categoriesView = ((TextView) hasViews.findViewById(R.id.categories));
        // These four views are looked up only to wire their clicks and are not kept.
        View view_button_see_do = (View) hasViews.findViewById(R.id.button_see_do);
        View view_button_whats_on = (View) hasViews.findViewById(R.id.button_whats_on);
        View view_button_discover = (View) hasViews.findViewById(R.id.button_discover);
        View view_category_container = (View) hasViews.findViewById(R.id.category_container);
        // categoriesView is both kept as a field and made clickable.
        if (categoriesView != null) {
            categoriesView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ListActivity_.this.onCategoriesClicked();
                }

            });
        }
        if (view_button_see_do!= null) {
            view_button_see_do.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ListActivity_.this.onSeeAndDoClicked();
                }

            });
        }
        if (view_button_whats_on!= null) {
            view_button_whats_on.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ListActivity_.this.onWhatsOnButtonClicked();
                }

            });
        }
        if (view_button_discover!= null) {
            view_button_discover.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ListActivity_.this.onDiscoverButtonClicked();
                }

            });
        }
        // The container's click is handled by onLikesClicked, while the categories label's click
        // above is handled by onCategoriesClicked.
        if (view_category_container!= null) {
            view_category_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ListActivity_.this.onLikesClicked();
                }

            });
        }
        // Runs only after every field is bound and every click is wired, so afterViews sees
        // whatever views the layout provides.
        afterViews();
    }

    @Override
    protected void setFilterVisibility(final boolean visible) {
        // Posted to the UI thread with delay 0 and an empty id, so bus events from any thread can
        // call it; it runs after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ListActivity_.super.setFilterVisibility(visible);
            }

        }, 0L);
    }

    @Override
    protected void setFilterText(final String text) {
        // Posted in the same way as setFilterVisibility, so the label text is changed only on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ListActivity_.super.setFilterText(text);
            }

        }, 0L);
    }

    @Override
    protected void setFilterArrowVisibility(final boolean visible) {
        // Posted the same way; the captured final argument is what the parent method receives when
        // the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ListActivity_.super.setFilterArrowVisibility(visible);
            }

        }, 0L);
    }

    /**
     * Builds intents whose target class is ListActivity_, so the generated wiring above runs when
     * the screen opens.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A plain Context cannot receive results, so it just starts the activity and the request
         * code is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, framework fragment, activity context, plain
            // context.
            if (fragmentSupport_!= null) {
                // The support fragment call takes no options bundle, so lastOptions is not used
                // along this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The framework fragment and activity paths pass lastOptions along with the
                    // request code.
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

    }

}
