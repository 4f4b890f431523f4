/*
 * Reads from the local Realm whether the user is signed in and whether a post is liked. Toggles
 * likes by calling the likes service and then updating Realm, on a background thread. After each
 * toggle the whole like list is posted on the EventBus as detached copies.
 */
package com.elsaren.android.thisisgalway.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.elsaren.android.thisisgalway.MainActivity_;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.UserDTO;
import com.elsaren.android.thisisgalway.rest_service.LikesService;

import io.realm.Realm;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.springframework.web.client.RestClientException;

/**
 * App-wide view of the signed-in user's likes. The stored likes mirror the server: a like is
 * stored or removed only after the server call went through.
 */
@EBean(scope = EBean.Scope.Singleton)
public class LikesHelper {

    /**
     * Any type other than portfolio counts as an event when checking likes.
     */
    private static final String TYPE_EVENT = "event";
    private static final String TYPE_PORTFOLIO = "portfolio";

    @RootContext
    protected Context context;
    @Bean
    protected RealmHelper realmHelper;
    @RestService
    protected LikesService likesService;

    public boolean isLoggedIn() {
        return realmHelper.get().where(UserDTO.class).count() > 0;
    }

    public boolean canLike() {
        return isLoggedIn();
    }

    /**
     * There is one like per post id whatever its type, so the stored type decides; a like ("7",
     * "event") makes isEventLiked(7) true and isPortfolioLiked(7) false.
     */
    public boolean isEventLiked(int id) {
        final LikeDTO like = getLike(id);
        return like != null && !TYPE_PORTFOLIO.equals(like.getPostType());
    }

    public boolean isPortfolioLiked(int id) {
        final LikeDTO like = getLike(id);
        return like != null && TYPE_PORTFOLIO.equals(like.getPostType());
    }

    public void sendEventLike(int id) {
        toggle(id, TYPE_EVENT);
    }

    public void sendPortfolioLike(int id) {
        toggle(id, TYPE_PORTFOLIO);
    }

    /**
     * Removes the like when the post is liked, adds it otherwise. A failed server call leaves the
     * stored likes as they were; LikesChanged is posted either way, so the like buttons go back
     * to the stored state.
     */
    @Background
    protected void toggle(final int id, final String postType) {
        // Needs a stored user: with none, findFirst returns null and getId throws before any
        // server call.
        final int userId = realmHelper.get().where(UserDTO.class).findFirst().getId();

        try {
            // The current stored state, not postType, picks delete or post.
            if (getLike(id) != null) {
                // A RestClientException here skips the Realm change below.
                likesService.delete(userId, id);
                realmHelper.executeTransaction(new Realm.Transaction() {
                    @Override public void execute(Realm realm) {
                        // Post ids are stored as strings, hence String.valueOf.
                        realm.where(LikeDTO.class).equalTo("postId", String.valueOf(id)).findAll().deleteAllFromRealm();
                    }
                });
            } else {
                likesService.post(userId, id, postType);
                realmHelper.executeTransaction(new Realm.Transaction() {
                    @Override public void execute(Realm realm) {
                        // Replaces any row with the same postId key.
                        realm.copyToRealmOrUpdate(new LikeDTO(String.valueOf(id), postType));
                    }
                });
            }
        } catch (RestClientException e) {
            // Only REST errors are caught; anything else escapes before LikesChanged is posted.
            e.printStackTrace();
        }

        // copyFromRealm detaches the likes, because managed Realm objects may only be read on the
        // thread that loaded them.
        EventBus.getDefault().post(BusEvents.LikesChanged.get(realmHelper.get().copyFromRealm(realmHelper.get().where(LikeDTO.class).findAll())));
    }

    /**
     * Indefinite keeps the bar up until it is dismissed; otherwise it shows for the long duration.
     */
    public void showLoginSnackbar(final View anchor, boolean indefinite) {
        Snackbar.make(anchor, "Sign in to like events and places", indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG)
                .setAction("Sign in", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity_.intent(anchor.getContext()).start();
                    }
                })
                .show();
    }

    /**
     * Returns null when no like with this post id is stored.
     */
    private LikeDTO getLike(int id) {
        return realmHelper.get().where(LikeDTO.class).equalTo("postId", String.valueOf(id)).findFirst();
    }

}
