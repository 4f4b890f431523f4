/*
 * Shows the detail page for one portfolio entry, read from Realm by the id passed in the
 * "event_id" extra. afterViews registers with EventBus and calls load, which starts a bouncing
 * scroll hint, sets up the toolbar, queries the record and passes it to inflate. inflate stores
 * the record and fills the gallery, text, description, map, detail rows and the two quick-action
 * buttons. onWindowFocusChanged sizes the header and gradient to the window content height. The
 * scroll listener divides by that same height to fade the toolbar in. The like state is kept in
 * liked and reloaded from LikesHelper whenever a LikesChanged event arrives.
 */
package com.elsaren.android.thisisgalway.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.elsaren.android.thisisgalway.BaseActivity;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.adapter.GalleryPagerAdapter;
import com.elsaren.android.thisisgalway.dto.LocationDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.LikesHelper;
import com.elsaren.android.thisisgalway.utils.MapHelper;
import com.elsaren.android.thisisgalway.utils.PhoneUtil;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.TagsHelper;
import com.elsaren.android.thisisgalway.utils.WebViewHelper;
import com.elsaren.android.thisisgalway.view.DetailElementView;
import com.elsaren.android.thisisgalway.view.SocialElementView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_portfolio)
public class PortfolioActivity extends BaseActivity {

    private static final String LOG_TAG = PortfolioActivity.class.getSimpleName();
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * Set by inflate. The share button and onLikesChanged read it, so they rely on inflate having
     * run.
     */
    private PortfolioDTO portfolio;

    @ViewById(R.id.map)
    protected MapView mapView;

    @ViewById(R.id.gallery)
    protected ViewPager galleryView;

    @ViewById(R.id.like)
    protected Button likeView;

    /**
     * Matched against the record's "id" field in load.
     */
    @Extra("event_id")
    protected int portfolioId;

    @Bean
    protected MapHelper mapHelper;

    @Bean
    protected GalleryPagerAdapter galleryPagerAdapter;

    @Bean
    protected LikesHelper likesHelper;

    @Bean
    protected RealmHelper realmHelper;

    @ViewById(R.id.indicator_container)
    protected LinearLayout indicatorContainerView;

    @ViewById(R.id.title)
    protected TextView titleView;

    @ViewById(R.id.category)
    protected TextView categoryView;

    @ViewById(R.id.description)
    protected WebView descriptionView;

    @ViewById(R.id.hours)
    protected DetailElementView hoursView;

    @ViewById(R.id.social)
    protected SocialElementView socialView;

    @ViewById(R.id.name)
    protected DetailElementView nameView;

    @ViewById(R.id.address)
    protected DetailElementView addressView;

    @ViewById(R.id.email)
    protected DetailElementView emailView;

    @ViewById(R.id.website)
    protected DetailElementView websiteView;

    @ViewById(R.id.phone)
    protected DetailElementView phoneView;

    @ViewById(R.id.gradient)
    protected View gradientView;

    @ViewById(R.id.left_button)
    protected ImageButton leftButtonView;

    @ViewById(R.id.right_button)
    protected ImageButton rightButtonView;

    @ViewById(R.id.scroll_indicator)
    protected View scrollIndicator;

    @ViewById(R.id.header_container)
    protected View headerContainerView;

    @ViewById(R.id.toolbar)
    protected Toolbar toolbarView;

    @ViewById(R.id.toolbar_title)
    protected TextView toolbarTitleView;

    @ViewById(R.id.toolbar_background)
    protected View toolbarBackgroundView;

    @ViewById(R.id.scroll)
    protected ScrollView scrollView;

    /**
     * Filled by resolveButtonActions. A null intent makes the matching button do nothing when
     * tapped.
     */
    private Intent leftIntent;
    private Intent rightIntent;

    /**
     * Stays 0 until the first window focus change. The scroll listener does nothing while it is 0,
     * which also avoids dividing by zero.
     */
    private int contentHeight;
    private boolean liked = false;

    @AfterViews
    protected void afterViews() {
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on every focus gain or loss and re-measures the window content each time. The header
     * and gradient are set to exactly one content height, so the header fills the first screen and
     * the details start below it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View content = getWindow().findViewById(android.R.id.content);
        contentHeight = content.getHeight();
        headerContainerView.getLayoutParams().height = contentHeight;
        headerContainerView.requestLayout();

        gradientView.getLayoutParams().height = contentHeight;
        gradientView.requestLayout();
        gradientView.invalidate();
    }

    @Click(R.id.right_button)
    protected void onRightButtonClicked() {
        if(rightIntent != null) {
            startActivity(rightIntent);
        }
    }

    @Click(R.id.left_button)
    protected void onLeftButtonClicked() {
        if(leftIntent != null) {
            startActivity(leftIntent);
        }
    }

    /**
     * When liking is allowed, the button flips at once and the like is then sent for portfolioId.
     * Otherwise a login snackbar is shown, anchored on the gallery.
     */
    @Click(R.id.like)
    protected void onLikeClicked() {

        if (likesHelper.canLike()) {
            toggleLiked();
            likesHelper.sendPortfolioLike(portfolioId);
        }  else {
            likesHelper.showLoginSnackbar(galleryView, false);
        }
    }

    @Click(R.id.back)
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * Shares the entry's permalink as plain text through the system chooser for ACTION_SEND.
     */
    @Click(R.id.share)
    protected void onShareClicked() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, portfolio.getPermalink());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    protected void load() {

        // Moves the scroll hint 20 px down and back over 300 ms, repeating forever, because
        // REVERSE mode plays each cycle backwards.
        Animation anim = new TranslateAnimation(0, 0, 0, 20);
        anim.setDuration(300);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollIndicator.startAnimation(anim);

        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Takes the first Realm record whose id equals portfolioId. The record is used directly by
        // inflate and by the like lookup below.
        PortfolioDTO portfolio = realmHelper.get()
                .where(PortfolioDTO.class)
                .equalTo("id", portfolioId)
                .findFirst();

        inflate(portfolio);
        setLiked(likesHelper.isPortfolioLiked(portfolio.getId()));

        // fade in the toolbar as the content scrolls up
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The toolbar opacity follows how far the page has scrolled. For example, with
                // contentHeight 1080 and scrollY 540 the alpha is 0.5, and after one full screen
                // of scrolling it reaches 1.
                if (contentHeight > 0) {
                    float alpha = (float) scrollView.getScrollY() / contentHeight;
                    toolbarBackgroundView.setAlpha(alpha);
                    toolbarTitleView.setAlpha(alpha);
                }
            }
        });
    }

    protected void inflate(PortfolioDTO portfolio) {
        // The record must be stored before initGallery, because initGallery reads the images from
        // this field.
        this.portfolio = portfolio;

        initGallery();

        String category = portfolio.getCategory().getName();
        String title = portfolio.getTitle();
        String description = portfolio.getDescription();

        categoryView.setText(category);
        TagsHelper.setBackground(portfolio.getCategory().getColour(), categoryView, this);

        titleView.setText(title);
        toolbarTitleView.setText(title);

        // Making the WebView background transparent lets the layout's own background show behind
        // the description.
        descriptionView.setBackgroundColor(Color.TRANSPARENT);
        WebViewHelper.load(description, descriptionView);

        // init the map with the location and title
        LocationDTO location = realmHelper.get().copyFromRealm(portfolio.getLocation());
        mapHelper.init(mapView, location, portfolio.getTitle());

        mapHelper.load(null);

        socialView.bind(portfolio.getSocial());
        // Opening hours are stored separated by "|" and shown one per line. For example, "Mon
        // 9-5|Tue 9-5" becomes two lines, and a null value is passed through.
        hoursView.bind("Opening Hours:", portfolio.getOpeningHours() != null ? portfolio.getOpeningHours().replace("|", "\n") : null);
        nameView.bind("Name:", portfolio.getName());
        addressView.bind("Address:", portfolio.getLocation().getAddress());

        emailView.bind("Email:", portfolio.getEmail());
        // The mailto action is added only when an email exists, so a missing email row gets no
        // action.
        if (portfolio.getEmail() != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", portfolio.getEmail(), null));
            emailView.addAction(emailIntent);
        }

        websiteView.bind("Website:", portfolio.getWebsite());
        if (portfolio.getWebsite() != null) {
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            websiteIntent.setData(Uri.parse(portfolio.getWebsite()));
            websiteView.addAction(websiteIntent);
        }


        // Only the first phone number is used. An empty list, a null list or an invalid number
        // leaves phone null, and no dial action is added.
        String phone = null;
        if (portfolio.getPhoneNumbers() != null && portfolio.getPhoneNumbers().size() > 0) {
            PhoneUtil phoneUtil = new PhoneUtil(portfolio.getPhoneNumbers().get(0).getNumber());
            if (phoneUtil.isValid()) {
                phone = phoneUtil.getPrettyNumber();
                phoneView.addAction(phoneUtil.getDialIntent());
            }
        }
        phoneView.bind("Phone:", phone);

        resolveButtonActions();
    }

    /**
     * Image list passes through ImageLoader.validate before reaching the adapter. An offscreen
     * limit of 3 keeps up to three pages on each side of the current one loaded. The indicator
     * dots are drawn for page 0 and redrawn on every page selection.
     */
    private void initGallery() {
        galleryPagerAdapter.setImages(ImageLoader.validate(portfolio.getImages()));
        galleryView.setAdapter(galleryPagerAdapter);
        galleryView.setOffscreenPageLimit(3);

        inflateIndicators(0);
        galleryView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                inflateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds every dot each time it is called. Each dot is 16 dp square with 3 dp padding, so at
     * a density of 2.0 that is 32 px and 6 px. With 5 images and currentPosition 2, the third dot
     * uses the selected drawable and the others use the unselected one. All the dots share one
     * layout params object.
     */
    @UiThread
    protected void inflateIndicators(int currentPosition) {

        Resources r = getResources();
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());

        indicatorContainerView.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
        for (int i = 0; i < galleryPagerAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setBackground(null);
            imageView.setPadding(padding,padding,padding,padding);

            if (i == currentPosition) {
                imageView.setImageResource(R.drawable.gallery_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.gallery_indicator_unselected);
            }
            indicatorContainerView.addView(imageView);
        }
    }

    /**
     * Fills the two header buttons in this priority order: valid first phone number, Facebook, geo
     * location, then website. The first available action goes left, the next goes right, and any
     * further ones are dropped. For example, with no phone but Facebook, coordinates and a
     * website, the left button gets Facebook, the right button gets directions, and the website is
     * dropped. An icon left at 0 clears that button's image.
     */
    private void resolveButtonActions() {

        int leftIconRes = 0;
        int rightIconRes = 0;
        Intent intent;

        if (portfolio.getPhoneNumbers() != null && portfolio.getPhoneNumbers().size() > 0) {

            PhoneUtil phoneUtil = new PhoneUtil(portfolio.getPhoneNumbers().get(0).getNumber());
            if (phoneUtil.isValid()) {
                this.leftIntent = phoneUtil.getDialIntent();
                leftIconRes = R.drawable.ic_action_phone;
            }
        }

        if (portfolio.getSocial().getFacebook() != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(portfolio.getSocial().getFacebook()));

            if(leftIntent == null) {
                leftIntent = intent;
                leftIconRes = R.drawable.ic_action_facebook;
            } else if(rightIntent == null) {
                rightIntent = intent;
                rightIconRes = R.drawable.ic_action_facebook;
            }
        }

        if(portfolio.getLocation().getLat() != null && portfolio.getLocation().getLon() != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            // Builds a geo URI such as "geo:53.27,-9.05" from the stored latitude and longitude,
            // which apps registered for geo links can open.
            intent.setData(Uri.parse(String.format("geo:%s,%s", portfolio.getLocation().getLat(), portfolio.getLocation().getLon())));

            if(leftIntent == null) {
                leftIntent = intent;
                leftIconRes = R.drawable.ic_action_directiosn;
            } else if(rightIntent == null) {
                rightIntent = intent;
                rightIconRes = R.drawable.ic_action_directiosn;
            }
        }

        if(portfolio.getWebsite() != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(portfolio.getWebsite()));

            if(leftIntent == null) {
                leftIntent = intent;
                leftIconRes = R.drawable.ic_action_web;
            } else if(rightIntent == null) {
                rightIntent = intent;
                rightIconRes = R.drawable.ic_action_web;
            }
        }

        leftButtonView.setImageResource(leftIconRes);
        rightButtonView.setImageResource(rightIconRes);
    }


    @UiThread
    protected void toggleLiked() {
        setLiked(!liked);
    }

    /**
     * Stores the flag that toggleLiked flips and swaps the button background to match it.
     */
    @UiThread
    protected void setLiked(boolean liked) {
        this.liked = liked;
        if(liked) {
            likeView.setBackgroundResource(R.drawable.like_icon_active);
        } else {
            likeView.setBackgroundResource(R.drawable.like_icon_inactive);
        }
    }

    /**
     * Reloads the like state from LikesHelper, so a like changed elsewhere in the app also updates
     * this screen.
     */
    @Subscribe
    public void onLikesChanged(BusEvents.LikesChanged event) {
        setLiked(likesHelper.isPortfolioLiked(portfolio.getId()));
    }
}
