/*
 * Wires the dependencies of SyncIntentService and maps incoming intents to its actions. onCreate
 * fills the injected fields and calls afterInject before the superclass starts; onHandleIntent
 * then routes the action string to syncData or syncLikes. IntentBuilder_ builds intents carrying
 * those same action strings and the user id extra, so callers and the dispatcher agree on names.
 */
package com.elsaren.android.thisisgalway.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elsaren.android.thisisgalway.rest_service.EventCollectionService_;
import com.elsaren.android.thisisgalway.rest_service.LikesService_;
import com.elsaren.android.thisisgalway.rest_service.PortfolioCollectionService_;
import com.elsaren.android.thisisgalway.rest_service.PortfolioService_;
import com.elsaren.android.thisisgalway.rest_service.WhatsOnService_;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultRestErrorHandler_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SyncIntentService_
    extends SyncIntentService
{


    public final static String USER_ID_EXTRA = "userId";
    public final static String ACTION_SYNC_DATA = "syncData";
    public final static String ACTION_SYNC_LIKES = "syncLikes";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Fields are assigned before afterInject so that it can attach the error handler to each REST
     * client.
     */
    private void init_() {
        realmHelper = RealmHelper_.getInstance_(this);
        restErrorHandler = DefaultRestErrorHandler_.getInstance_(this);
        portfolioCollectionService = new PortfolioCollectionService_(this);
        portfolioService = new PortfolioService_(this);
        whatsOnService = new WhatsOnService_(this);
        eventCollectionService = new EventCollectionService_(this);
        likesService = new LikesService_(this);
        afterInject();
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    /**
     * Intents with any other action are ignored after the superclass handling.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        final String action = intent.getAction();
        if (ACTION_SYNC_DATA .equals(action)) {
            super.syncData();
        } else
        if (ACTION_SYNC_LIKES .equals(action)) {
            final Bundle extras_ = intent.getExtras();
            // A syncLikes intent without extras is dropped; with extras but no userId key, getInt
            // returns 0.
            if (extras_!= null) {
                final int userId = extras_.getInt(USER_ID_EXTRA);
                super.syncLikes(userId);
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, SyncIntentService_.class);
        }

        public IntentBuilder_ syncData() {
            action(ACTION_SYNC_DATA);
            return this;
        }

        /**
         * Sets both the action and the userId extra that onHandleIntent reads back.
         */
        public IntentBuilder_ syncLikes(int userId) {
            action(ACTION_SYNC_LIKES);
            super.extra(USER_ID_EXTRA, userId);
            return this;
        }

    }

}
