package com.jalbenex.objectremover.app.ui.fragments.app.features;

import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.util.AppHelper;

/** Drives the feature screens of the enhancer and background remover from a started MainActivity. */
public final class FeatureScreens {

    public final MainActivity activity;
    public final NavController nav;

    private FeatureScreens(MainActivity activity) {
        this.activity = activity;
        this.nav = host().getNavController();
    }

    /** Starts the app with the services and permissions; the photo of the camera sample is put in the shared holder. */
    public static FeatureScreens start() throws IOException {
        TestSupport.startServices();
        ShadowLog.stream = System.out;
        // A load still out when an earlier test ended never answers in this one (its looper is gone).
        AppHelper.Companion.setInterstitialAdLoaded(false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeatureScreens screens = new FeatureScreens(Screens.startActivity());
        Screens.idle(200);
        ((BaseFragment<?>) screens.current()).getViewModel().setBitmap(sample());
        return screens;
    }

    /** The camera sample scaled to 400 px wide, as Gallery/Camera hand on an optimised photo. */
    public static Bitmap sample() {
        Bitmap full = BitmapFactory.decodeFile("stubs/camera_sample.jpg");
        return Bitmap.createScaledBitmap(full, 400, 400 * full.getHeight() / full.getWidth(), true);
    }

    public NavHostFragment host() {
        return Screens.navHost(activity);
    }

    public FragmentManager screens() {
        return host().getChildFragmentManager();
    }

    public Fragment current() {
        return screens().getPrimaryNavigationFragment();
    }

    /** Goes to a destination the way Gallery/Camera do, and lets it start. */
    public Fragment open(int destination) {
        nav.navigate(destination);
        Screens.idle(500);
        return current();
    }

    /** Runs the main looper while real threads (server calls) work, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        Screens.idle(100);
        if (!Screens.waitUntil(condition, 30, 100)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Clicks a view of a sheet (found by id in the fragment with that tag) and lets the looper run. */
    public void clickInSheet(String tag, int viewId) {
        screens().findFragmentByTag(tag).requireView().findViewById(viewId).performClick();
        Screens.idle(500);
    }

    /** Saves a PNG of the window. */
    public void png(String name) throws IOException {
        Screens.png(activity.getWindow().getDecorView(), name);
    }
}
