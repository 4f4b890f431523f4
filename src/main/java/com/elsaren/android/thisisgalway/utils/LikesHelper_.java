/*
 * Singleton LikesHelper that wires its realm helper, likes service and context on first creation
 * and moves toggle onto a background executor.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;

import com.elsaren.android.thisisgalway.rest_service.LikesService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LikesHelper_
        extends LikesHelper {

    private Context context_;

    private LikesHelper_(Context context) {
        context_ = context;
    }

    public static LikesHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the shared helper outlives any activity that
            // asked for it.
            instance_ = new LikesHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static LikesHelper_ instance_;

    private void init_() {
        // Builds a RealmHelper_, which runs Realm.init for the context's application.
        realmHelper = RealmHelper_.getInstance_(context_);
        likesService = new LikesService_(context_);
        context = context_;
    }

    /**
     * Runs the toggle on the background executor; an uncaught failure goes to the default
     * uncaught exception handler.
     */
    @Override
    protected void toggle(final int id, final String postType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Calls the annotated body directly, so the Realm reads and REST calls run on
                    // the executor's thread.
                    LikesHelper_.super.toggle(id, postType);
                } catch (final Throwable e) {
                    // This also catches the NullPointerException thrown when no user is stored.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
