/*
 * Forwards analytics to both Mixpanel and Firebase from one app-wide instance. init creates the
 * two clients from an activity. identify and allowInAppNotifications dereference those clients, so
 * they must only run after init. identify tags both backends with the user's id as a string and
 * the email. On the Mixpanel side it also sets up push handling and flushes.
 */
package com.elsaren.android.thisisgalway.utils;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.UserDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

@EBean(scope = EBean.Scope.Singleton)
public class Analytics {

    @RootContext
    protected Context context;
    /**
     * Mixpanel project token read from string resources and passed to MixpanelAPI.getInstance in
     * initMixpanel.
     */
    @StringRes(R.string.mixpanel_token)
    protected String mixpanelToken;
    /**
     * Project number handed to Mixpanel's push setup in identifyMixpanel.
     */
    @StringRes(R.string.google_api_project_number)
    protected String gApiProjectNumber;

    private MixpanelAPI mixpanel;
    private FirebaseAnalytics firebaseAnalytics;

    public void init(Activity activity) {
        initMixpanel(activity);
        initFirebase(activity);
    }

    private void initMixpanel(Activity activity) {
        mixpanel = MixpanelAPI.getInstance(activity, mixpanelToken);
    }

    private void initFirebase(Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void identify(UserDTO user) {
        identifyMixpanel(user);
        identifyFirebase(user);
    }

    /**
     * The same id is given to the event stream and to the people profile, so both attach to one
     * person. flush sends the queued calls now rather than with the next batch.
     */
    private void identifyMixpanel(UserDTO user) {
        mixpanel.identify(String.valueOf(user.getId()));
        mixpanel.getPeople().identify(String.valueOf(user.getId()));
        mixpanel.getPeople().set("$email", user.getEmail());
        mixpanel.getPeople().initPushHandling(gApiProjectNumber);
        mixpanel.flush();
    }

    private void identifyFirebase(UserDTO user) {
        firebaseAnalytics.setUserId(String.valueOf(user.getId()));
        firebaseAnalytics.setUserProperty("email", user.getEmail());
    }

    /**
     * Shows a pending Mixpanel notification and then a pending survey on this activity, if either
     * exists.
     */
    public void allowInAppNotifications(Activity activity) {
        mixpanel.getPeople().showNotificationIfAvailable(activity);
        mixpanel.getPeople().showSurveyIfAvailable(activity);
    }

}
