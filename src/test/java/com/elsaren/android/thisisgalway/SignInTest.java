/*
 * Checks sign-in and likes through the real activities under Robolectric. The system property
 * standin.facebook.token sets what the sign-in flow receives: "demo-token" signs in, an unknown
 * value fails, and no value cancels, as the tests expect. After sign-in, the tests check the
 * stored user, the two sync service intents and the forward to the list. The like tests toggle the
 * like button on the event and portfolio screens and count LikesChanged bus events to know when
 * each toggle has finished. They then compare the icon, the Realm store, the server's likes for
 * user 1 and the likes screen.
 */
package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.activity.EventActivity_;
import com.elsaren.android.thisisgalway.activity.LikesActivity_;
import com.elsaren.android.thisisgalway.activity.ListActivity_;
import com.elsaren.android.thisisgalway.activity.PortfolioActivity_;
import com.elsaren.android.thisisgalway.dto.LikeDTO;
import com.elsaren.android.thisisgalway.dto.UserDTO;
import com.elsaren.android.thisisgalway.rest_service.LikesService_;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.BusEvents;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Bumped once per LikesChanged event; likeThenUnlike waits for it to reach 1 and then 2.
     */
    private final AtomicInteger likesChanged = new AtomicInteger();

    /** A new Application per test, so the app-wide LikesHelper must not keep the last test's (its sign-in prompt starts from it). */
    @After
    public void clearToken() {
        System.clearProperty("standin.facebook.token");
    }

    /** Counts finished like toggles; registered after the screen, so the screen has reacted first. */
    @Subscribe
    public void onLikesChanged(BusEvents.LikesChanged event) {
        likesChanged.incrementAndGet();
    }

    @Test
    public void signInStoresUserSyncsAndOpensList() throws Exception {
        TestSupport.freshApp();
        System.setProperty("standin.facebook.token", "demo-token");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // With no user stored, the main screen starts nothing until login is pressed.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.login).performClick();
        // Sign-in completes asynchronously, so the test waits until the main screen finishes
        // itself.
        TestSupport.await(main::isFinishing);

        UserDTO user = TestSupport.realm().get().where(UserDTO.class).findFirst();
        assertEquals(1, user.getId());
        assertEquals("demo-token", user.getFbToken());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("setUserId: 1")));
        // The two service intents come in order: the data sync first, then the likes sync for the
        // new user id 1.
        Intent data = shadowOf(app()).getNextStartedService();
        Intent likes = shadowOf(app()).getNextStartedService();
        assertEquals(SyncIntentService_.ACTION_SYNC_DATA, data.getAction());
        assertEquals(SyncIntentService_.ACTION_SYNC_LIKES, likes.getAction());
        assertEquals(1, likes.getIntExtra(SyncIntentService_.USER_ID_EXTRA, 0));
        assertEquals(ListActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the property cleared, the second launch still forwards and finishes, so the stored
        // user decides this case, not the token.
        System.clearProperty("standin.facebook.token");
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(ListActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedOrCancelledSignInStaysOnSignIn() throws Exception {
        TestSupport.freshApp();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Each row pairs a token value, or null for none, with the toast it must produce.
        String[][] cases = {{"unknown-token", "Sign-in failed"}, {null, "Sign-in cancelled"}};
        for (String[] tokenMessage : cases) {
            if (tokenMessage[0] != null) {
                System.setProperty("standin.facebook.token", tokenMessage[0]);
            } else {
                System.clearProperty("standin.facebook.token");
            }
            // The toast count is taken before the click so the wait only ends on this iteration's
            // toast.
            int shown = ShadowToast.shownToastCount();
            main.findViewById(R.id.login).performClick();
            TestSupport.await(() -> ShadowToast.shownToastCount() > shown);

            assertEquals(tokenMessage[1], ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
            // A failed or cancelled sign-in starts no service and stores no user.
            assertNull(shadowOf(app()).getNextStartedService());
            assertEquals(0, TestSupport.realm().get().where(UserDTO.class).count());
        }
    }

    @Test
    public void likeOnEventScreen() throws Exception {
        TestSupport.freshApp();
        // Sync runs after sign-in so event 101 is in the store before its screen opens.
        TestSupport.signIn();
        TestSupport.syncData();
        EventActivity_ screen = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(app()).eventId(101).get()).setup().get();
        likeThenUnlike(screen, 101, "event");
    }

    @Test
    public void likeOnPortfolioScreen() throws Exception {
        TestSupport.freshApp();
        TestSupport.signIn();
        TestSupport.syncData();
        PortfolioActivity_ screen = Robolectric.buildActivity(PortfolioActivity_.class,
                PortfolioActivity_.intent(app()).portfolioId(202).get()).setup().get();
        likeThenUnlike(screen, 202, "portfolio");
    }

    @Test
    public void signedOutLikeAsksToSignIn() throws Exception {
        TestSupport.freshApp();
        TestSupport.syncData();
        EventActivity_ screen = Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(app()).eventId(101).get()).setup().get();
        View like = screen.findViewById(R.id.like);

        like.performClick();
        TestSupport.idle();

        // Signed out, the icon stays inactive and a "Sign in" action appears; nothing is stored
        // locally or on the server.
        assertEquals(R.drawable.like_icon_inactive, background(like));
        TextView action = findText(screen.getWindow().getDecorView(), "Sign in");
        assertNotNull(action);
        assertEquals(0, TestSupport.realm().get().where(LikeDTO.class).count());
        assertEquals(0, new LikesService_(app()).get(1).size());
        // The action leads back to the main sign-in screen, and the likes screen shows the same
        // prompt.
        action.performClick();
        assertEquals(MainActivity_.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        LikesActivity_ likes = Robolectric.buildActivity(LikesActivity_.class).setup().get();
        TestSupport.idle();
        assertNotNull(findText(likes.getWindow().getDecorView(), "Sign in"));
    }

    @Test
    public void noLikesShowsEmptyState() throws Exception {
        TestSupport.freshApp();
        TestSupport.signIn();
        LikesActivity_ likes = Robolectric.buildActivity(LikesActivity_.class).setup().get();
        TestSupport.idle();

        assertEquals(0, ((RecyclerView) likes.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // With a user and no likes, the empty state shows and no sign-in prompt does.
        assertEquals(View.VISIBLE, likes.findViewById(R.id.empty_container).getVisibility());
        assertNull(findText(likes.getWindow().getDecorView(), "Sign in"));
    }

    /** Like on a detail screen, check screen, store, server and likes list; like again, check all are cleared. */
    private void likeThenUnlike(Activity screen, int id, String type) throws Exception {
        EventBus.getDefault().register(this);
        View like = screen.findViewById(R.id.like);
        assertEquals(R.drawable.like_icon_inactive, background(like));

        like.performClick();
        // The idle after the wait lets the screen's main-thread updates apply before the icon is
        // read.
        TestSupport.await(() -> likesChanged.get() == 1);
        TestSupport.idle();

        assertEquals(R.drawable.like_icon_active, background(like));
        // The server is queried for user 1, the id that sign-in stored.
        List<LikeDTO> server = new LikesService_(app()).get(1);
        assertEquals(1, server.size());
        assertEquals(String.valueOf(id), server.get(0).getPostId());
        assertEquals(type, server.get(0).getPostType());
        LikesActivity_ likes = Robolectric.buildActivity(LikesActivity_.class).setup().get();
        TestSupport.idle();
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, likes.findViewById(R.id.empty_container).getVisibility());

        // The second click removes the like. The likes list built earlier must drop to zero
        // without being rebuilt.
        like.performClick();
        TestSupport.await(() -> likesChanged.get() == 2);
        TestSupport.idle();

        assertEquals(R.drawable.like_icon_inactive, background(like));
        assertEquals(0, new LikesService_(app()).get(1).size());
        assertEquals(0, TestSupport.realm().get().where(LikeDTO.class).count());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int background(View view) {
        // Compares by the resource id the drawable was inflated from, not by drawable identity.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static TextView findText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
