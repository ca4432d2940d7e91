package com.jalbenex.objectremover.app.ui.fragments.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test driver for the screens after start-up: runs MainActivity past Splash, then opens a destination. */
public final class Screens {

    public final MainActivity activity;
    public final NavController nav;
    private final NavHostFragment host;

    private Screens(MainActivity activity) {
        this.activity = activity;
        host = navHost(activity);
        nav = host.getNavController();
    }

    /** Builds MainActivity and takes it through create, start, resume and visible: the app's start. */
    public static MainActivity startActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static NavHostFragment navHost(FragmentActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Starts the app and lets Splash hand over. */
    public static Screens start() {
        Screens screens = new Screens(startActivity());
        waitUntil(() -> screens.destination() != R.id.frame_base_2, 15);
        return screens;
    }

    /** Starts the app, lets Splash hand over, then navigates to destination with args. */
    public static Screens openAt(int destination, Bundle args) {
        Screens screens = start();
        screens.nav.navigate(destination, args);
        idle(1000);
        return screens;
    }

    public int destination() {
        return nav.getCurrentDestination().getId();
    }

    /** The fragment shown last in the nav host (the dialog when a sheet is open). */
    @SuppressWarnings("unchecked")
    public <F extends Fragment> F shown() {
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return (F) fragments.get(fragments.size() - 1);
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (and lets background threads work) until condition holds or seconds of app time pass. */
    public static boolean waitUntil(BooleanSupplier condition, int seconds) {
        return waitUntil(condition, seconds, 20);
    }

    /**
     * Runs the main looper until condition holds or seconds of app time pass, in steps of 100 ms; after each step
     * pauseMillis of real time lets the work on other threads (the server, OkHttp, IO) go on. Answers whether it holds.
     */
    public static boolean waitUntil(BooleanSupplier condition, int seconds, long pauseMillis) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            step(pauseMillis);
        }
        return condition.getAsBoolean();
    }

    /** One step of waiting: 100 ms of app time on the main looper, then pauseMillis of real time. */
    public static void step(long pauseMillis) {
        idle(100);
        try {
            Thread.sleep(pauseMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Saves a PNG of view under target/screens/ for a look, and answers the bitmap drawn. */
    public static Bitmap png(View view, String name) throws IOException {
        File out = new File("target/screens");
        out.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    /** Fails for a shown view that looks tappable (clickable) and has no click listener: a control that does nothing. */
    public static void assertEveryControlActs(View view) {
        if (view.isShown() && view.isClickable()) {
            org.junit.Assert.assertTrue(view + " does nothing",
                    view.hasOnClickListeners());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                assertEveryControlActs(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Answers the activity's last runtime-permission request with denial of every permission asked. */
    public void denyLastPermissionRequest() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(500);
    }
}
