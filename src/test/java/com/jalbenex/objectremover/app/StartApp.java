package com.jalbenex.objectremover.app;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not a test; surefire runs it only when asked with -Dtest=StartApp):
 * starts the media store and image server stand-ins, runs MainActivity, lets the main looper run
 * through start-up for -Dstart.seconds (default 30) of app time, prints each destination the app
 * shows and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Must run before the activity is built, so the app already sees the media store and the
        // server URL property when it starts.
        TestSupport.startServices();
        // Granting these up front means start-up takes its permission-granted paths instead of
        // waiting on a request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File out = new File("target/screens");
        out.mkdirs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int seconds = Integer.getInteger("start.seconds", 30);
        NavDestination shown = null;
        int count = 0;
        // The loop runs seconds * 4 + 1 steps of 250 ms. With the default of 30 that is 121 steps,
        // about 30.25 s of app time.
        for (int step = 0; step <= seconds * 4; step++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment);
            // While the nav host is not attached yet, nothing is recorded for that step.
            NavDestination current = host == null ? null : host.getNavController().getCurrentDestination();
            // This is a reference comparison with the last destination recorded, so returning to a
            // screen after another one counts as a new screen.
            if (current != null && current != shown) {
                shown = current;
                String name = activity.getResources().getResourceEntryName(current.getId());
                // The pre-incremented count gives 01-, 02-, … prefixes, so the files sort in the
                // order the screens appeared.
                File png = new File(out, String.format("%02d-%s.png", ++count, name));
                save(activity.getWindow().getDecorView(), png);
                System.out.println("screen " + count + ": " + name + " -> " + png);
            }
        }
        controller.pause().stop().destroy();
    }

    private static void save(View view, File png) throws IOException {
        // The width and height are clamped to at least 1 because Bitmap.createBitmap throws on
        // zero size, as happens before a view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
