package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elsaren.android.thisisgalway.activity.ListActivity_;
import com.elsaren.android.thisisgalway.dto.EventDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void listScreenSyncs() throws Exception {
        TestSupport.freshApp();
        TestSupport.signIn();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        ListActivity_ activity = Robolectric.buildActivity(ListActivity_.class, next).setup().get();
        TestSupport.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncIntentService_.ACTION_SYNC_DATA, started.getAction());
        TestSupport.runService(started);
        assertEquals(4, TestSupport.realm().get().where(EventDTO.class).count());
        assertEquals(4, TestSupport.realm().get().where(PortfolioDTO.class).count());
        TestSupport.idle();
    }
}
