/*
 * Subclass that inflates the social-element layout into itself, looks up the three buttons and
 * wires their clicks to the parent's handlers. Each constructor calls init_, which registers this
 * instance with its own OnViewChangedNotifier. onFinishInflate then inflates the layout once and
 * fires that notifier, which calls onViewChanged to fill the button fields, attach listeners and
 * finally run afterViews. The static build methods construct an instance and call onFinishInflate
 * at once, for views created in code rather than from layout XML.
 */
package com.elsaren.android.thisisgalway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.elsaren.android.thisisgalway.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialElementView_
    extends SocialElementView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes repeated onFinishInflate calls skip the inflation and notification, so the children
     * are added only once.
     */
    private boolean alreadyInflated_ = false;

    public SocialElementView_(Context context) {
        super(context);
        init_();
    }

    public SocialElementView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SocialElementView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SocialElementView build(Context context) {
        SocialElementView_ instance = new SocialElementView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children to this view, so findViewById on
            // this view finds the buttons.
            inflate(getContext(), R.layout.view_social_element, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in briefly
        // and the previous one restored, leaving any outer registration in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SocialElementView build(Context context, AttributeSet attrs) {
        SocialElementView_ instance = new SocialElementView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SocialElementView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SocialElementView_ instance = new SocialElementView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        facebookView = ((Button) hasViews.findViewById(R.id.facebook));
        twitterView = ((Button) hasViews.findViewById(R.id.twitter));
        instagramView = ((Button) hasViews.findViewById(R.id.instagram));
        // A button missing from the layout gets no listener instead of causing an exception here.
        if (facebookView!= null) {
            facebookView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SocialElementView_.this.onFacebookClicked();
                }

            });
        }
        if (twitterView!= null) {
            twitterView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SocialElementView_.this.onTwitterClicked();
                }

            });
        }
        if (instagramView!= null) {
            instagramView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SocialElementView_.this.onInstagramClicked();
                }

            });
        }
        // Runs last so afterViews sees the button fields already filled.
        afterViews();
    }

}
