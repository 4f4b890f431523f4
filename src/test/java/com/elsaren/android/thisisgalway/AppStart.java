/*
 * Starts the server on a data folder and resolves the launcher activity by querying a
 * MAIN/LAUNCHER intent against the app's own package. It drives that activity through setup, then
 * drains the main looper so posted work has landed before the view tree is dumped and drawn. print
 * walks the tree depth-first and drops every non-visible view together with its children. No
 * assertion is made; the run fails only if a step throws, for example when no launcher activity
 * resolves.
 */
package com.elsaren.android.thisisgalway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: runs the stand-in CMS server on its sample data (or the folder in -Dstandin.data) and launches the
 * app's launcher activity the way Android would, on a 1080x1920 screen; prints the screen and writes
 * target/launcher.png. The normal test run skips it: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The standin.data system property overrides the default folder. Either path is resolved
        // against the working directory.
        StandInServer.start(new File(System.getProperty("standin.data", "stubs/data")));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first match. With no launcher activity in the package, get(0) throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        // Makes the intent explicit, so the activity receives the same intent a real launch would
        // deliver.
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() runs create, start, postCreate, resume and visible in that order.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Runs whatever the activity queued on the main thread during setup, so the dump and the
        // picture include it.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Launcher activity: " + name + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        print(root, "");

        // Sized from the laid-out decor view. A zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        File png = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Returning here also skips the children, so a hidden container hides its whole subtree
        // from the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a NotFoundException, which is a RuntimeException,
                // for ids that do not come from resources. Such views fall back to their raw
                // number.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        // Covers every TextView subclass, such as buttons and edit fields, so their text is
        // printed too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
