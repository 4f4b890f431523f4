/*
 * Shows up to three social-link buttons for a SocialDTO and opens the matching address when one is
 * tapped. Setup comes from two directions: bind supplies the data, and afterViews signals that the
 * button fields are filled. Either may come first, and both call inflate, which acts only once
 * both have happened. It then hides each button whose link is null, or the whole view when all
 * three are. Each click handler builds a view intent from the stored link.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.SocialDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_social_element)
public class SocialElementView extends FrameLayout {


    @ViewById(R.id.facebook)
    protected Button facebookView;

    @ViewById(R.id.twitter)
    protected Button twitterView;

    @ViewById(R.id.instagram)
    protected Button instagramView;

    private SocialDTO social;
    /**
     * Set once the button fields are filled; inflate checks it so it never touches unset button
     * references.
     */
    private boolean isAfterViews;

    public SocialElementView(Context context) {
        super(context);
    }

    public SocialElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void afterViews() {
        isAfterViews = true;
        inflate();
    }

    public void bind(SocialDTO social) {
        this.social = social;
        inflate();
    }

    /**
     * Called from both afterViews and bind, and only the later of the two does the work. Example:
     * bind runs before layout and returns early, then afterViews applies the same data.
     */
    private void inflate() {
        if (isAfterViews && social != null) {
            // With no links at all, the whole view is hidden rather than showing an empty row.
            if (social.getFacebook() == null && social.getInstagram() == null && social.getTwitter() == null) {
                setVisibility(GONE);
            } else {
                if (social.getFacebook() == null) {
                    facebookView.setVisibility(GONE);
                }

                if (social.getInstagram() == null) {
                    instagramView.setVisibility(GONE);
                }

                if (social.getTwitter() == null) {
                    twitterView.setVisibility(GONE);
                }
            }
        }
    }

    @Click(R.id.facebook)
    protected void onFacebookClicked() {
        getContext().startActivity(getUrlIntent(social.getFacebook()));
    }

    @Click(R.id.twitter)
    protected void onTwitterClicked() {
        getContext().startActivity(getUrlIntent(social.getTwitter()));
    }

    @Click(R.id.instagram)
    protected void onInstagramClicked() {
        getContext().startActivity(getUrlIntent(social.getInstagram()));
    }

    /**
     * ACTION_VIEW with the parsed URI lets the system choose an app to handle the link, such as a
     * browser.
     */
    private Intent getUrlIntent(String urlString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        return intent;
    }

}
