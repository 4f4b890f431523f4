/*
 * Keeps the local Realm store in step with remote REST services from a background intent service
 * with two actions, syncData and syncLikes. syncData first reads SyncDetails, a record kept in
 * SharedPreferences, and acts only when the last sync is over three hours old or no events are
 * stored. It then fetches events, categories, collections and portfolios, writes each list through
 * copyToRealmOrUpdateExpirable, and caches their images. syncLikes replaces the stored likes with
 * those fetched for a user that point at a stored portfolio or event. Each action shows an ongoing
 * notification while it runs, and REST errors reach onRestError over the default EventBus.
 */
package com.elsaren.android.thisisgalway.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.elsaren.android.thisisgalway.R;
import com.elsaren.android.thisisgalway.dto.EventCategoryDTO;
import com.elsaren.android.thisisgalway.dto.EventCollectionDTO;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.Expirable;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.rest_service.EventCollectionService;
import com.elsaren.android.thisisgalway.rest_service.LikesService;
import com.elsaren.android.thisisgalway.rest_service.PortfolioCollectionService;
import com.elsaren.android.thisisgalway.rest_service.PortfolioService;
import com.elsaren.android.thisisgalway.rest_service.WhatsOnService;
import com.elsaren.android.thisisgalway.utils.BusEvents;
import com.elsaren.android.thisisgalway.utils.DateUtils;
import com.elsaren.android.thisisgalway.utils.ImageLoader;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.elsaren.android.thisisgalway.utils.error_handlers.DefaultRestErrorHandler;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.api.support.app.AbstractIntentService;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.springframework.web.client.RestClientException;

@EIntentService
public class SyncIntentService extends AbstractIntentService {

    /**
     * Notification ids passed to notify and cancel; the two values differ so the data and likes
     * notifications can be shown and cleared independently.
     */
    private static final int NOTIF_LOADING = 1337;
    private static final int NOTIF_LIKES = 1338;
    /**
     * Serves both as the worker thread name passed to the superclass and as the log tag.
     */
    private static final String LOG_TAG = SyncIntentService.class.getSimpleName();

    @Bean
    protected RealmHelper realmHelper;
    @Bean
    protected DefaultRestErrorHandler restErrorHandler;

    @RestService
    protected PortfolioCollectionService portfolioCollectionService;
    @RestService
    protected PortfolioService portfolioService;
    @RestService
    protected WhatsOnService whatsOnService;
    @RestService
    protected EventCollectionService eventCollectionService;
    @RestService
    protected LikesService likesService;

    /**
     * Fetched lazily by the show methods; the hide methods rely on a show method having run first
     * in the same instance.
     */
    private NotificationManager notificationManager;

    public SyncIntentService() {
        super(LOG_TAG);
    }

    @AfterInject
    protected void afterInject() {
        // Every REST client gets the same handler, so failures from any of them take one path.
        this.portfolioCollectionService.setRestErrorHandler(this.restErrorHandler);
        this.portfolioService.setRestErrorHandler(this.restErrorHandler);
        this.whatsOnService.setRestErrorHandler(this.restErrorHandler);
        this.eventCollectionService.setRestErrorHandler(this.restErrorHandler);
        this.likesService.setRestErrorHandler(this.restErrorHandler);

        // The service registers on the default bus once per instance, so that onRestError receives
        // REST error events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering here balances the register call in afterInject; without it the bus would keep
     * a reference to a destroyed service.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @ServiceAction
    protected void syncData() {
        // The check reads a fresh SyncDetails from preferences, so a recent sync stored by an
        // earlier service instance makes this call do nothing.
        if (SyncDetails.get(this).isOutdated()) {
            showLoadingNotification();

            // sync
            try {
                // The syncing flag is persisted before any network work, so code reading
                // SyncDetails sees that a sync is in progress.
                SyncDetails.get(this).setSyncing(true).store(this);

                syncDataInternal();

                // lastSync advances only when syncDataInternal returns normally; after a
                // RestClientException the old timestamp stays, so the next call syncs again.
                SyncDetails.get(this).setLastSyncToNow().store(this);
            } catch (RestClientException e) {
                e.printStackTrace();
            }

            // done syncing, hide loading notification
            SyncDetails.get(this).setSyncing(false).store(this);

            // The notification is cleared whether or not the fetch succeeded.
            hideLoadingNotification();
        }
    }

    /**
     * All items stored in one run share syncTime, which copyToRealmOrUpdateExpirable uses to find
     * and delete records the server no longer returned. Each list is written before the next fetch
     * starts, so a RestClientException midway leaves earlier types updated and later ones
     * untouched.
     */
    private void syncDataInternal() throws RestClientException {

        final long syncTime = System.currentTimeMillis();

        // sync events
        // -- get start and end of the timespan
        final Date[] dates = DateUtils.getTimespanDates(14);
        Log.d(LOG_TAG, "Loading events between " + dates[0] + " and " + dates[1]);

        // The two dates are sent as epoch milliseconds and bound the events requested.
        final List<EventDTO> events = this.whatsOnService.fetchByDate(dates[0].getTime(), dates[1].getTime());
        copyToRealmOrUpdateExpirable(events, syncTime, EventDTO.class);

        // sync event categories
        Log.d(LOG_TAG, "Loading event categories");
        final List<EventCategoryDTO> eventCategories = this.whatsOnService.fetchCategories();
        copyToRealmOrUpdateExpirable(eventCategories, syncTime, EventCategoryDTO.class);

        // sync event collections
        Log.d(LOG_TAG, "Loading event collections");
        final List<EventCollectionDTO> eventCollections = this.eventCollectionService.fetchAll(true);
        copyToRealmOrUpdateExpirable(eventCollections, syncTime, EventCollectionDTO.class);

        // sync portfolio items
        Log.d(LOG_TAG, "Loading portfolios");
        final List<PortfolioDTO> portfolios = this.portfolioService.fetchAll();
        copyToRealmOrUpdateExpirable(portfolios, syncTime, PortfolioDTO.class);

        // sync portfolio categories
        Log.d(LOG_TAG, "Loading portfolio categories");
        final List<PortfolioCategoryDTO> portfolioCategories = this.portfolioService.fetchCategories();
        copyToRealmOrUpdateExpirable(portfolioCategories, syncTime, PortfolioCategoryDTO.class);

        // sync portfolio collections
        Log.d(LOG_TAG, "Loading portfolio collections");
        final List<PortfolioCollectionDTO> portfolioCollections = this.portfolioCollectionService.fetchAll(true);
        copyToRealmOrUpdateExpirable(portfolioCollections, syncTime, PortfolioCollectionDTO.class);

        // load images into cache
        Log.d(LOG_TAG, "Loading images into cache");

        // Images are cached only after every list is stored; a null list from a service skips its
        // images.
        if (events != null) {
            Log.d(LOG_TAG, "-> event images");
            for (final EventDTO event : events) {
                ImageLoader.cacheSynchrous(event.getHeaderImage(), this);
                ImageLoader.cacheSynchrous(event.getThumbnail(), this);
            }
        }
        if (portfolioCategories != null) {
            Log.d(LOG_TAG, "-> portfolio category images");
            for (final PortfolioCategoryDTO portfolioCategory : portfolioCategories) {
                ImageLoader.cacheSynchrous(portfolioCategory.getImage(), this);
            }
        }
        if (portfolioCollections != null) {
            Log.d(LOG_TAG, "-> portfolio collection images");
            for (final PortfolioCollectionDTO portfolioCollection : portfolioCollections) {
                ImageLoader.cacheSynchrous(portfolioCollection.getImage(), this);
            }
        }
        // For each portfolio only the header and the image at index 1 are cached; with a single
        // image (size 1) only the header is loaded.
        if (portfolios != null) {
            Log.d(LOG_TAG, "-> portfolio images");
            for (final PortfolioDTO portfolio : portfolios) {
                // load header image
                ImageLoader.cacheSynchrous(portfolio.getHeaderImage(), this);
                // load second image of the portfolio
                if (portfolio.getImages() != null && portfolio.getImages().size() > 1) {
                    ImageLoader.cacheSynchrous(portfolio.getImages().get(1), this);
                }
            }
        }
    }

    /**
     * Unlike syncData there is no freshness check: each call fetches the likes for userId.
     */
    @ServiceAction
    protected void syncLikes(final int userId) {
        showLikesNotification();

        // sync
        try {
            syncLikesInternal(userId);
        } catch (RestClientException e) {
            e.printStackTrace();
        }

        // done syncing, hide loading notification
        hideLikesNotification();
    }

    private void syncLikesInternal(final int userId) throws RestClientException {
        Log.d(LOG_TAG, "Loading user likes");
        final List<LikeDTO> likes = this.likesService.get(userId);

        // A null or empty response leaves the stored likes as they are instead of deleting them.
        if (likes != null && likes.size() > 0) {

            realmHelper.executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {

                    Log.d(LOG_TAG, "Saving likes to Realm");

                    // delete existing ones
                    realmHelper.get().delete(LikeDTO.class);

                    // Deleting every LikeDTO row first and then inserting the filtered list makes
                    // the stored likes equal the filtered response.
                    List<LikeDTO> finalLikes = new ArrayList<LikeDTO>();

                    if (likes != null && likes.size() > 0) {

                        // keep only likes whose post is stored locally
                        for(LikeDTO like : likes) {
                            // Any postType other than "portfolio" is looked up as an event. The
                            // post id is parsed with Integer.valueOf to match the numeric id
                            // field; for example a like with postType "portfolio" and postId "42"
                            // is kept only if a PortfolioDTO with id 42 is stored.
                            if(like.getPostType().equals("portfolio")) {
                                PortfolioDTO portfolioDTO = realm.where(PortfolioDTO.class).equalTo("id", Integer.valueOf(like.getPostId())).findFirst();
                                if(portfolioDTO != null) finalLikes.add(like);
                            }
                            else {
                                EventDTO eventDTO = realm.where(EventDTO.class).equalTo("id", Integer.valueOf(like.getPostId())).findFirst();
                                if(eventDTO != null) finalLikes.add(like);
                            }
                        }

                        // Only likes matching stored rows survive, so with no portfolios or events
                        // stored none are kept.
                        realmHelper.get().copyToRealmOrUpdate(finalLikes);
                    }
                }
            });
        }
    }

    /**
     * Builds an indeterminate progress notification (setProgress with max 0 and indeterminate
     * true) under NOTIF_LOADING; notifying again with the same id replaces it.
     */
    private void showLoadingNotification() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("This is Galway")
                .setContentText("Downloading data")
                .setSmallIcon(R.drawable.ic_notif_loading)
                .setProgress(0, 0, true);

        // show notification
        this.notificationManager.notify(NOTIF_LOADING, builder.build());
    }

    private void hideLoadingNotification() {
        this.notificationManager.cancel(NOTIF_LOADING);
    }

    /**
     * Same as showLoadingNotification but under NOTIF_LIKES with other text, so both notifications
     * can be visible together.
     */
    private void showLikesNotification() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("This is Galway")
                .setContentText("Synchronizing")
                .setSmallIcon(R.drawable.ic_notif_loading)
                .setProgress(0, 0, true);

        // show notification
        this.notificationManager.notify(NOTIF_LIKES, builder.build());
    }

    private void hideLikesNotification() {
        this.notificationManager.cancel(NOTIF_LIKES);
    }

    /**
     * Writes a fetched list and prunes stale rows of the same class: each item is stamped with
     * syncTime, upserted, then every stored row whose lastSyncDate is below syncTime is deleted.
     * Example: rows A and B stored at time 100; a sync at 200 returns only A, so A gets 200 while
     * B keeps 100 < 200 and is deleted. An empty list deletes all rows of clazz; a null list
     * changes nothing.
     */
    private <E extends RealmObject & Expirable> void copyToRealmOrUpdateExpirable(final List<E> expirables, final long syncTime, final Class<E> clazz) {
        // update it and remove it from any older sync
        if (expirables != null) {
            for (final Expirable expirable : expirables) {
                expirable.setLastSyncDate(syncTime);
            }

            // add new items
            this.realmHelper.executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(expirables);
                }
            });

            // remove old items
            final RealmResults<E> expired = realmHelper.get().where(clazz).lessThan("lastSyncDate", syncTime).findAll();
            // The query runs after the upsert transaction has finished, so the items just written
            // carry syncTime and are not matched.
            realmHelper.executeTransaction(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                    expired.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Receives error events posted on the default bus while registered and forwards their
     * exception to Firebase crash reporting.
     */
    @Subscribe
    public void onRestError(BusEvents.RestError restError) {
        FirebaseCrash.report(restError.getException());
    }

    /**
     * Sync state persisted in a private SharedPreferences file named after this class. Instances
     * are snapshots: get reads the file into a new object, and changes reach other readers only
     * after store.
     */
    public static class SyncDetails {

        private long lastSync;
        private RealmHelper realmHelper;
        private boolean isSyncing;

        private SyncDetails(long lastSync, RealmHelper realmHelper) {
            this.lastSync = lastSync;
            this.realmHelper = realmHelper;
        }

        /**
         * True when more than three hours (3 * 1000 * 60 * 60 = 10,800,000 ms) have passed since
         * lastSync, or when no EventDTO is stored. With lastSync at its default 0, the first term
         * is always true.
         */
        public boolean isOutdated() {
            // is sync outdated, or events not saved to Realm (was cleared)
            return
                    lastSync + (3 * 1000 * 60 * 60) < System.currentTimeMillis()
                            ||
                            realmHelper.get()
                                    .where(EventDTO.class)
                                    .count() == 0
                    ;
        }

        public SyncDetails setLastSyncToNow() {
            return setLastSync(System.currentTimeMillis());
        }

        public SyncDetails setLastSync(long lastSync) {
            this.lastSync = lastSync;
            return this;
        }

        public boolean isSyncing() {
            return isSyncing;
        }

        /**
         * Setters return this so calls chain into store, as in setSyncing(true).store(context).
         */
        public SyncDetails setSyncing(boolean syncing) {
            isSyncing = syncing;
            return this;
        }

        /**
         * get defaults lastSync to 0, so false means no sync time has ever been stored.
         */
        public boolean hasBeenSynced() {
            return lastSync > 0;
        }

        /**
         * commit writes synchronously, so a following get in the same process reads the new
         * values.
         */
        public void store(Context context) {
            final SharedPreferences.Editor editor = context.getSharedPreferences(SyncDetails.class.getSimpleName(), MODE_PRIVATE).edit();
            editor.putLong("lastSync", this.lastSync);
            editor.putBoolean("isSyncing", this.isSyncing);
            editor.commit();
        }

        public static SyncDetails get(Context context) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(SyncDetails.class.getSimpleName(), MODE_PRIVATE);
            long lastSync = sharedPreferences.getLong("lastSync", 0);
            boolean isSyncing = sharedPreferences.getBoolean("isSyncing", false);

            // Realm access goes through the RealmHelper_ instance for the context, which
            // isOutdated needs to count events.
            final SyncDetails syncDetails = new SyncDetails(lastSync, RealmHelper_.getInstance_(context));
            syncDetails.setSyncing(isSyncing);
            return syncDetails;
        }

    }
}
