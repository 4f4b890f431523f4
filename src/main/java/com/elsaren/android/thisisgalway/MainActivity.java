/*
 * Drives Facebook sign-in and then hands off to the list screen. afterViews sets up analytics and
 * the Facebook callback manager, then goes straight to the list if a login is already recorded.
 * Otherwise a click starts the Facebook flow, whose outcome arrives through onActivityResult and
 * comes back to onSuccess, onCancel or onError. onSuccess passes the token to login, which runs in
 * the background, stores the returned user with Realm and starts two sync jobs. It then switches
 * to the UI thread to open the list.
 */
package com.elsaren.android.thisisgalway;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elsaren.android.thisisgalway.activity.ListActivity_;
import com.elsaren.android.thisisgalway.dto.UserDTO;
import com.elsaren.android.thisisgalway.rest_service.UserService;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.Analytics;
import com.elsaren.android.thisisgalway.utils.LikesHelper;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultRestErrorHandler;

import io.realm.Realm;

import java.util.Arrays;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Launcher and sign-in screen. A signed-in user goes straight on to the list; otherwise the
 * Facebook token is exchanged for a user of the CMS, which is stored before the list opens.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements FacebookCallback<LoginResult> {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    @ViewById(R.id.login)
    protected Button loginView;

    @Bean
    protected Analytics analytics;
    @Bean
    protected LikesHelper likesHelper;
    @Bean
    protected RealmHelper realmHelper;
    @Bean
    protected DefaultRestErrorHandler restErrorHandler;

    @RestService
    protected UserService userService;

    /**
     * Created in afterViews and used by onActivityResult, so it is null until the views have been
     * bound.
     */
    private CallbackManager callbackManager;

    @AfterInject
    protected void afterInject() {
        // With a handler set, a failed request returns null instead of throwing.
        userService.setRestErrorHandler(restErrorHandler);
    }

    @AfterViews
    protected void afterViews() {
        analytics.init(this);
        callbackManager = CallbackManager.Factory.create();

        // An existing login skips the button entirely; openList also finishes this activity, so
        // pressing back in the list does not return here.
        if (likesHelper.isLoggedIn()) {
            openList();
        }
    }

    @Click(R.id.login)
    protected void onLoginClicked() {
        // The callback is registered on every click against the same manager, with this activity
        // receiving onSuccess, onCancel and onError.
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // Asks only for the email read permission; the outcome comes back through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook SDK never reports the outcome, so none of the three
        // callbacks would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Only the access token string is passed on; login makes its request through userService
        // on a background thread.
        login(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        showMessage("Sign-in cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(LOG_TAG, "Facebook login failed", error);
        showMessage("Sign-in failed");
    }

    /**
     * A refused token comes back as a user without id, a failed request as null; neither is
     * stored.
     */
    @Background
    protected void login(String token) {
        final UserDTO user = userService.loginWithFacebookToken(token);
        // Example: a refused token yields a user whose id is 0, so the check stops here with a
        // message and nothing is written or synced.
        if (user == null || user.getId() == 0) {
            showMessage("Sign-in failed");
            return;
        }

        // The token is set before the copy so that the stored record carries it.
        user.setFbToken(token);
        realmHelper.executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                // Updates the stored record when one with the same primary key already exists, so
                // signing in twice does not add a duplicate.
                realm.copyToRealmOrUpdate(user);
            }
        });

        analytics.identify(user);
        SyncIntentService_.intent(this).syncData().start();
        // Likes are synced for this user's id in a separate service request from the general data
        // sync.
        SyncIntentService_.intent(this).syncLikes(user.getId()).start();

        // This method runs on a background thread, so the list is opened through the UI-thread
        // method rather than by calling openList directly.
        onLoggedIn();
    }

    @UiThread
    protected void onLoggedIn() {
        openList();
    }

    @UiThread
    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used both at start-up and after sign-in; finishing removes this screen from the back stack.
     */
    private void openList() {
        ListActivity_.intent(this).start();
        finish();
    }
}
