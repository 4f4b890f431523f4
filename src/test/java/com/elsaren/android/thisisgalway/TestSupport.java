package com.elsaren.android.thisisgalway;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsaren.android.thisisgalway.dto.UserDTO;
import com.elsaren.android.thisisgalway.service.SyncIntentService_;
import com.elsaren.android.thisisgalway.utils.Analytics_;
import com.elsaren.android.thisisgalway.utils.BackManager_;
import com.elsaren.android.thisisgalway.utils.LikesHelper_;
import com.elsaren.android.thisisgalway.utils.RealmHelper;
import com.elsaren.android.thisisgalway.utils.RealmHelper_;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;

import standin.StandInServer;

/** What the tests share: a fresh app state, the stand-in server on an editable copy of the sample data, and waits. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts a test from a fresh state, as a new process would: a new EventBus and new app singletons (those of earlier
     * tests hold their Application and views), the app's store for this test's Application, and the stand-in server on
     * a copy of stubs/data that the test may edit.
     */
    public static File freshApp() throws Exception {
        // EventBus.getDefault() builds a new bus once defaultInstance is null, so subscribers left
        // by earlier tests get none of this test's events.
        clear(EventBus.class, "defaultInstance");
        for (Class<?> singleton : new Class<?>[]{Analytics_.class, BackManager_.class, LikesHelper_.class}) {
            // With instance_ null, the next getInstance_ builds a new singleton for this test's
            // Application instead of reusing one that holds an earlier test's views.
            clear(singleton, "instance_");
        }
        // A token set by an earlier test must not carry over into this one.
        System.clearProperty("standin.facebook.token");
        realm();

        // Tests edit this copy, so stubs/data stays as it is for the next test.
        Path dir = Files.createTempDirectory("standin");
        Path sample = new File("stubs/data").toPath();
        // Files.walk lists a directory before its contents, so each folder exists before files are
        // copied into it.
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(sample.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The first call binds the ports and later calls only switch the folder, so one server
        // serves every test and reloads likes from this copy.
        StandInServer.start(dir.toFile());
        return dir.toFile();
    }

    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static RealmHelper realm() {
        return RealmHelper_.getInstance_(RuntimeEnvironment.getApplication());
    }

    public static JsonArray read(File data, String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    public static void write(File data, String file, JsonElement json) throws IOException {
        Files.write(new File(data, file).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only the first match is returned. An element without "id" throws, and a missing id fails the
     * test.
     */
    public static JsonObject find(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no id " + id);
    }

    /** Seconds of today (plus days) at the given hour, as the server's events carry them. */
    public static long seconds(int days, int hour) {
        // Uses the default time zone. Milliseconds keep their current value but are dropped by the
        // division.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The day is added after the hour is set, so days=1, hour=22 gives tomorrow at 22:00:00.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis() / 1000;
    }

    /** Sets the sample events' dates: each id runs from startDay to endDay (days from today), 10:00 to 22:00. */
    public static void eventDays(File data, int[][] idStartEnd) throws IOException {
        JsonArray events = read(data, "events.json");
        for (int[] row : idStartEnd) {
            JsonObject event = find(events, row[0]);
            // For example, {5, 0, 2} runs event 5 from today 10:00 to the day after tomorrow
            // 22:00.
            event.addProperty("startTimestamp", seconds(row[1], 10));
            event.addProperty("endTimestamp", seconds(row[2], 22));
        }
        write(data, "events.json", events);
    }

    /** The signed-in user of the sample data (id 1), as MainActivity stores it. */
    public static UserDTO signIn() {
        final UserDTO user = new Gson().fromJson("{\"id\":1,\"email\":\"demo@example.com\",\"username\":\"demo\",\"fbToken\":\"demo-token\"}", UserDTO.class);
        realm().executeTransaction(realm -> realm.copyToRealmOrUpdate(user));
        return user;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s for work on other threads, running the main looper meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 tries of 50 ms give 20 s, plus the time spent idling and checking.
        for (int i = 0; i < 400; i++) {
            // The looper runs before each check, so the condition sees main-thread work that other
            // threads posted.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** A screen that registered on the bus is off it once destroyed. */
    public static void assertOffTheBusOnceDestroyed(ActivityController<? extends Activity> screen) {
        assertTrue(EventBus.getDefault().isRegistered(screen.get()));
        // destroy() runs onDestroy, which must unregister the screen.
        assertFalse(EventBus.getDefault().isRegistered(screen.destroy().get()));
    }

    /** Handles a service intent as Android does: a created SyncIntentService_, the intent on a worker thread, then destroyed. */
    public static void runService(final Intent intent) throws InterruptedException {
        IntentServiceController<SyncIntentService_> controller = Robolectric.buildIntentService(SyncIntentService_.class, intent).create();
        final SyncIntentService_ service = controller.get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // After 60 s the test goes on even if the worker has not finished.
        worker.join(60000);
        // Runs what the worker posted to the main looper before the service is destroyed.
        idle();
        controller.destroy();
    }

    public static void syncData() throws InterruptedException {
        runService(SyncIntentService_.intent(RuntimeEnvironment.getApplication()).syncData().get());
    }
}
