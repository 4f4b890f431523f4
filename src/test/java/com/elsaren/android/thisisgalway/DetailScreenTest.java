/*
 * Drives EventActivity_ and PortfolioActivity_ against synced sample data and checks what each
 * detail screen shows and which intent each tap launches. Tests edit JSON in the data folder
 * before syncing, then open a screen through event or portfolio, which drain the main looper after
 * setup. Helpers check text rows, dates, social buttons, the map camera target, share text and
 * gallery dots. Started intents are read through Robolectric's record of the next started
 * activity, which each read consumes, so every tap is checked before the next. PhoneUtil parsing
 * is also tested on its own.
 */
package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsaren.android.thisisgalway.activity.EventActivity_;
import com.elsaren.android.thisisgalway.activity.PortfolioActivity_;
import com.elsaren.android.thisisgalway.utils.PhoneUtil;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Test
    public void eventScreenShowsTheEvent() throws Exception {
        File data = TestSupport.freshApp();
        // 101 gets two different numbers after its id and 102 two equal ones. The checks below
        // expect 101 to show an end date and date indicator and 102 to hide them.
        TestSupport.eventDays(data, new int[][]{{101, 0, 2}, {102, 0, 0}});
        JsonArray events = TestSupport.read(data, "events.json");
        TestSupport.find(events, 101).getAsJsonObject("headerImage").addProperty("url", "http://cms.example/images/harbour.png");
        TestSupport.write(data, "events.json", events);
        TestSupport.syncData();

        Activity trad = event(101);
        // Confirms the header image loaded by the colour of one of its pixels.
        assertImageColour(trad, 0x1e88e5);
        TextView category = trad.findViewById(R.id.category);
        assertEquals("Music", category.getText().toString());
        // Full alpha is added in front of the category colour, since getDefaultColor returns ARGB.
        assertEquals(0xff1e88e5, ((GradientDrawable) category.getBackground()).getColor().getDefaultColor());
        assertEquals("Trad Night at the Quays", text(trad, R.id.title));
        assertEquals("€10", text(trad, R.id.left_button));
        // The description is handed to the WebView as HTML data. The raw JSON string is compared
        // with what was last loaded.
        assertEquals(TestSupport.find(events, 101).get("description").getAsString(),
                shadowOf((WebView) trad.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
        assertDate(trad, R.id.start_date, TestSupport.find(events, 101).get("startTimestamp").getAsLong());
        assertDate(trad, R.id.end_date, TestSupport.find(events, 101).get("endTimestamp").getAsLong());
        assertEquals(View.VISIBLE, trad.findViewById(R.id.end_date).getVisibility());
        assertEquals(View.VISIBLE, trad.findViewById(R.id.date_indicator).getVisibility());
        // row also fails if the row is not visible, so a hidden row with stale text cannot pass.
        assertEquals("21:00", row(trad, R.id.start_time));
        assertEquals("The Quays Bar", row(trad, R.id.venue));
        assertEquals("Quay Street, Galway", row(trad, R.id.address));
        assertEquals("https://tradnight.example", row(trad, R.id.website));
        assertStarts(trad.findViewById(R.id.website), Intent.ACTION_VIEW, "https://tradnight.example");
        assertSocial(trad, R.id.twitter);
        assertStarts(trad.findViewById(R.id.twitter), Intent.ACTION_VIEW, "https://twitter.com/tradnight");
        assertMarker(trad, 53.2707, -9.0535);
        assertShares(trad, R.id.toolbar_share, "http://cms.example/whats-on/trad-night-at-the-quays/");

        Activity play = event(102);
        assertImageColour(play, 0x8e24aa);
        assertDate(play, R.id.start_date, TestSupport.find(events, 102).get("startTimestamp").getAsLong());
        // Event 102 has no end date shown, and no date indicator either.
        assertEquals(View.GONE, play.findViewById(R.id.end_date).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.date_indicator).getVisibility());
        // With no website, 102's website row is removed from the layout entirely (GONE).
        assertEquals(View.GONE, play.findViewById(R.id.website).getVisibility());
        assertSocial(play, R.id.facebook);
        TestSupport.assertOffTheBusOnceDestroyed(Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).eventId(102).get()).setup());
    }

    @Test
    public void eventRightButtonIsTicketsElseFacebookElseWebsite() throws Exception {
        TestSupport.freshApp();
        TestSupport.syncData();
        // Each row pairs an event with the icon its right button should carry, and urls[i] with
        // the link that button opens. The three rows cover tickets, facebook and website, in the
        // order the test name gives.
        int[][] idDrawable = {{101, R.drawable.ic_action_book_now}, {102, R.drawable.ic_action_facebook}, {103, R.drawable.ic_action_web}};
        String[] urls = {"https://tickets.example/trad-night", "https://www.facebook.com/shakespeareinthesquare", "https://oysters.example"};
        for (int i = 0; i < urls.length; i++) {
            Activity activity = event(idDrawable[i][0]);
            assertDrawable(idDrawable[i][1], ((ImageView) activity.findViewById(R.id.right_button)).getDrawable());
            assertStarts(activity.findViewById(R.id.right_button), Intent.ACTION_VIEW, urls[i]);
        }
        Activity busking = event(104);
        // Event 104 has none of the three. Its right button has no icon, starts nothing when
        // tapped, and its social row is gone.
        assertNull(((ImageView) busking.findViewById(R.id.right_button)).getDrawable());
        busking.findViewById(R.id.right_button).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.GONE, busking.findViewById(R.id.social).getVisibility());
    }

    @Test
    public void portfolioScreenShowsThePortfolio() throws Exception {
        File data = TestSupport.freshApp();
        // 202 gets the number "091 5", which PhoneUtil rejects (see the phone test below). Its
        // phone row must therefore stay hidden and its phone button unused.
        JsonArray portfolios = withInvalidPhone(data);
        // Without images, 202's gallery adapter has zero pages and no dots are drawn.
        TestSupport.find(portfolios, 202).remove("images");
        TestSupport.write(data, "portfolios.json", portfolios);
        TestSupport.syncData();

        Activity museum = portfolio(201);
        LinearLayout dots = museum.findViewById(R.id.indicator_container);
        assertDots(dots, 2, 0);
        ((ViewPager) museum.findViewById(R.id.gallery)).setCurrentItem(1);
        TestSupport.idle();
        assertDots(dots, 2, 1);
        TextView category = museum.findViewById(R.id.category);
        assertEquals("Attractions", category.getText().toString());
        assertEquals(0xff43a047, ((GradientDrawable) category.getBackground()).getColor().getDefaultColor());
        assertEquals("Galway City Museum", text(museum, R.id.title));
        assertEquals(TestSupport.find(portfolios, 201).get("description").getAsString(),
                shadowOf((WebView) museum.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
        // Opening hours are shown one entry per line.
        assertEquals("Tue-Sat: 10:00-17:00\nSun: 12:00-17:00\nMon: closed", row(museum, R.id.hours));
        assertEquals("Galway City Museum", row(museum, R.id.name));
        assertEquals("Spanish Parade, Galway", row(museum, R.id.address));
        assertEquals("info@museum.example", row(museum, R.id.email));
        assertStarts(museum.findViewById(R.id.email), Intent.ACTION_SENDTO, "mailto:info@museum.example");
        assertEquals("https://museum.example", row(museum, R.id.website));
        assertStarts(museum.findViewById(R.id.website), Intent.ACTION_VIEW, "https://museum.example");
        assertEquals("+353 91 532 460", row(museum, R.id.phone));
        // The row shows the pretty form, while the dial intent carries the compact international
        // form.
        assertStarts(museum.findViewById(R.id.phone), Intent.ACTION_DIAL, "tel:+35391532460");
        assertSocial(museum, R.id.facebook, R.id.twitter);
        assertMarker(museum, 53.2701, -9.0547);
        assertShares(museum, R.id.share, "http://cms.example/see-do/galway-city-museum/");

        Activity prom = portfolio(202);
        assertEquals(0, ((ViewPager) prom.findViewById(R.id.gallery)).getAdapter().getCount());
        assertDots(prom.findViewById(R.id.indicator_container), 0, 0);
        assertEquals(View.GONE, prom.findViewById(R.id.phone).getVisibility());
        assertEquals(View.GONE, prom.findViewById(R.id.email).getVisibility());
        assertEquals(View.GONE, prom.findViewById(R.id.website).getVisibility());
        assertSocial(prom, R.id.instagram);
        TestSupport.assertOffTheBusOnceDestroyed(Robolectric.buildActivity(PortfolioActivity_.class,
                PortfolioActivity_.intent(RuntimeEnvironment.getApplication()).portfolioId(202).get()).setup());
    }

    @Test
    public void portfolioButtonsAreTheFirstTwoOfPhoneFacebookDirectionsWebsite() throws Exception {
        File data = TestSupport.freshApp();
        JsonArray portfolios = withInvalidPhone(data);
        JsonObject kitchen = TestSupport.find(portfolios, 203);
        // An empty phone list and no coordinates remove phone and directions. Kitchen's two
        // buttons fall through to facebook and website.
        kitchen.add("phoneNumbers", new JsonArray());
        kitchen.getAsJsonObject("location").remove("lat");
        kitchen.getAsJsonObject("location").remove("lon");
        TestSupport.write(data, "portfolios.json", portfolios);
        TestSupport.syncData();

        assertButtons(portfolio(201), R.drawable.ic_action_phone, Intent.ACTION_DIAL, "tel:+35391532460",
                R.drawable.ic_action_facebook, "https://www.facebook.com/citymuseum");
        // 202 has an invalid phone, no facebook and no website, so directions is its only button.
        // A rightRes of 0 with a null URL means the right button is empty.
        assertButtons(portfolio(202), R.drawable.ic_action_directiosn, Intent.ACTION_VIEW, "geo:53.2589,-9.0781", 0, null);
        assertButtons(portfolio(203), R.drawable.ic_action_facebook, Intent.ACTION_VIEW, "https://www.facebook.com/quaykitchen",
                R.drawable.ic_action_web, "https://quaykitchen.example");
        // 204 has a valid phone and directions but no facebook. The geo longitude is written
        // -9.053, which is how Java prints the double without a trailing zero.
        assertButtons(portfolio(204), R.drawable.ic_action_phone, Intent.ACTION_DIAL, "tel:+353877654321",
                R.drawable.ic_action_directiosn, "geo:53.2726,-9.053");
    }

    @Test
    public void phoneUtilFormatsValidNumbersAndRejectsOthers() {
        // The number carries no country code and is read as Irish: brackets and dashes are dropped
        // and 091 becomes +353 91.
        PhoneUtil irish = new PhoneUtil("(091) 532-460");
        assertTrue(irish.isValid());
        assertEquals("+353 91 532 460", irish.getPrettyNumber());
        Intent dial = irish.getDialIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+35391532460", dial.getDataString());
        PhoneUtil british = new PhoneUtil("+44 20 7946 0958");
        assertTrue(british.isValid());
        assertEquals("+44 20 7946 0958", british.getPrettyNumber());
        // "091 5" has too few digits, text has none, and null is reported invalid rather than
        // throwing.
        assertFalse(new PhoneUtil("091 5").isValid());
        assertFalse(new PhoneUtil("call us").isValid());
        assertFalse(new PhoneUtil(null).isValid());
    }

    private static JsonArray withInvalidPhone(File data) throws IOException {
        JsonArray portfolios = TestSupport.read(data, "portfolios.json");
        // Replaces 202's phone list with a single entry holding the invalid number.
        TestSupport.find(portfolios, 202).add("phoneNumbers", JsonParser.parseString("[{\"number\":\"091 5\"}]"));
        return portfolios;
    }

    private static Activity event(int id) {
        return started(Robolectric.buildActivity(EventActivity_.class,
                EventActivity_.intent(RuntimeEnvironment.getApplication()).eventId(id).get()).setup().get());
    }

    private static Activity portfolio(int id) {
        return started(Robolectric.buildActivity(PortfolioActivity_.class,
                PortfolioActivity_.intent(RuntimeEnvironment.getApplication()).portfolioId(id).get()).setup().get());
    }

    /**
     * Runs work the screen posted during setup, so views are populated before the caller reads
     * them.
     */
    private static Activity started(Activity activity) {
        TestSupport.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Detail rows hold their value in a child with id R.id.content. The row must be visible before
     * its text is read.
     */
    private static String row(Activity activity, int id) {
        View row = activity.findViewById(id);
        assertEquals(View.VISIBLE, row.getVisibility());
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    private static void assertImageColour(Activity activity, int rgb) throws InterruptedException {
        ImageView image = activity.findViewById(R.id.image);
        // The image arrives asynchronously, so the check waits for a drawable before reading a
        // pixel.
        TestSupport.await(() -> image.getDrawable() != null);
        // getPixel returns ARGB, so full alpha is added to the expected RGB.
        assertEquals(0xff000000 | rgb, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
    }

    private static void assertDate(Activity activity, int id, long seconds) {
        View date = activity.findViewById(id);
        // The timestamp is in seconds and is multiplied by 1000 to get milliseconds. The default
        // locale and time zone are used, matching whatever SimpleDateFormat defaults the screen
        // formats with.
        assertEquals(new SimpleDateFormat("MMM").format(seconds * 1000), ((TextView) date.findViewById(R.id.month)).getText().toString());
        assertEquals(new SimpleDateFormat("d").format(seconds * 1000), ((TextView) date.findViewById(R.id.day)).getText().toString());
    }

    private static void assertSocial(Activity activity, int... shown) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social).getVisibility());
        // Each of the three social buttons must be VISIBLE if listed in shown and GONE otherwise.
        for (int button : new int[]{R.id.facebook, R.id.twitter, R.id.instagram}) {
            boolean expected = false;
            for (int id : shown) {
                expected |= id == button;
            }
            assertEquals(expected ? View.VISIBLE : View.GONE, activity.findViewById(button).getVisibility());
        }
    }

    private static void assertStarts(View view, String action, String data) {
        view.performClick();
        // Returns null when nothing was started, which makes the next line throw instead of
        // failing cleanly.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, started.getAction());
        // Rebuilt from scheme and decoded scheme-specific part, so any fragment is left out of the
        // comparison.
        assertEquals(data, started.getData().getScheme() + ":" + started.getData().getSchemeSpecificPart());
    }

    private static void assertMarker(Activity activity, double lat, double lon) {
        LatLng[] target = new LatLng[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(map -> target[0] = map.getCameraPosition().target);
        TestSupport.idle();
        // A tolerance of 1e-9 allows only floating-point noise, not a different position.
        assertEquals(lat, target[0].latitude, 1e-9);
        assertEquals(lon, target[0].longitude, 1e-9);
    }

    private static void assertShares(Activity activity, int shareId, String permalink) {
        activity.findViewById(shareId).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text must be exactly the item's permalink.
        assertEquals(permalink, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void assertDots(LinearLayout dots, int count, int selected) {
        assertEquals(count, dots.getChildCount());
        for (int i = 0; i < count; i++) {
            // Exactly the dot at selected shows the selected drawable; every other dot shows the
            // unselected one.
            assertDrawable(i == selected ? R.drawable.gallery_indicator_selected : R.drawable.gallery_indicator_unselected,
                    ((ImageView) dots.getChildAt(i)).getDrawable());
        }
    }

    private static void assertDrawable(int res, Drawable drawable) {
        // Compares the resource id the drawable was loaded from, not its pixels.
        assertEquals(res, shadowOf(drawable).getCreatedFromResId());
    }

    private static void assertButtons(Activity activity, int leftRes, String leftAction, String leftData, int rightRes, String rightUrl) {
        assertDrawable(leftRes, ((ImageView) activity.findViewById(R.id.left_button)).getDrawable());
        assertStarts(activity.findViewById(R.id.left_button), leftAction, leftData);
        View right = activity.findViewById(R.id.right_button);
        // A null rightUrl means the right button should be empty and inert, and rightRes is then
        // not checked.
        if (rightUrl == null) {
            assertNull(((ImageView) right).getDrawable());
            right.performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } else {
            assertDrawable(rightRes, ((ImageView) right).getDrawable());
            assertStarts(right, Intent.ACTION_VIEW, rightUrl);
        }
    }
}
