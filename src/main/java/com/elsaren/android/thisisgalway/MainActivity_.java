/*
 * Turns MainActivity's annotations into concrete code. onCreate installs this instance's
 * view-change notifier, injects the helpers and the REST client in init_, calls afterInject and
 * then sets the layout. Setting the layout fires onViewChanged, which binds the login button,
 * wires its click and calls afterViews. The background login and the two UI-thread methods are
 * overridden to hand the parent's body to an executor. IntentBuilder_ builds intents that target
 * this subclass.
 */
package com.elsaren.android.thisisgalway;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elsaren.android.thisisgalway.rest_service.UserService_;
import com.elsaren.android.thisisgalway.utils.Analytics_;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultRestErrorHandler_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that does the injection, view binding and click wiring asked for by the
 * annotations on MainActivity. It is the class that must be started, not MainActivity itself.
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is told each time the content view
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent onCreate run, registrations go to this activity's notifier;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate and through the override below, so onViewChanged and
        // afterViews run only once the activity has been created.
        setContentView(R.layout.activity_main);
    }

    /**
     * All fields are assigned before afterInject runs, because afterInject sets the error handler
     * on the user service.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        analytics = Analytics_.getInstance_(this);
        likesHelper = LikesHelper_.getInstance_(this);
        realmHelper = RealmHelper_.getInstance_(this);
        restErrorHandler = DefaultRestErrorHandler_.getInstance_(this);
        // Built directly with this activity as its context, rather than fetched through
        // getInstance_ like the other fields.
        userService = new UserService_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is set, so the views are rebound
        // whichever overload is used.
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loginView = ((Button) hasViews.findViewById(R.id.login));
        // The click is wired only when the layout contains a login view.
        if (loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onLoginClicked();
                }

            });
        }
        // Runs after loginView is bound; afterViews may open the list and finish this activity
        // straight away.
        afterViews();
    }

    @Override
    protected void onLoggedIn() {
        // Posted to the UI thread with an empty id and no delay, so the background login can call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.onLoggedIn();
            }

        }, 0L);
    }

    @Override
    protected void showMessage(final String message) {
        // Posted the same way as onLoggedIn, so the toast is shown on the UI thread whichever
        // thread asks for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showMessage(message);
            }

        }, 0L);
    }

    /**
     * Runs the login on the background executor; an uncaught failure goes to the default uncaught
     * exception handler.
     */
    @Override
    protected void login(final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent login runs here, off the main thread; its calls to showMessage
                    // and onLoggedIn reach the overrides above and are posted back to the UI
                    // thread.
                    MainActivity_.super.login(token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null when the builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results are routed to the support fragment first, then the framework fragment, then
            // an activity context.
            if (fragmentSupport_!= null) {
                // This call takes no options, so any lastOptions are not passed on along this
                // path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // activity is simply started and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
