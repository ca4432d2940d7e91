package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Runs the app past start-up to Home, from where the tests of Settings, Premium and the screens behind them go on. */
final class SettingsFlow {

    final MainActivity activity;
    final NavController nav;

    /** Starts the app on Splash, then opens Home (start-up's own way there is covered by the before_home tests). */
    SettingsFlow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Frames only as the tests move the clock: the paywall's pulse never stops, and Robolectric would otherwise
        // run its frames back to back without end.
        ShadowChoreographer.setPaused(true);
        activity = Screens.startActivity();
        nav = Screens.navHost(activity).getNavController();
        idle();
        nav.navigate(R.id.navigation_home);
        idle();
    }

    /** Lets the main looper run a few frames (the transaction, the layout, the posted bindings). */
    static void idle() {
        for (int frame = 0; frame < 4; frame++) {
            Screens.idle(100);
        }
    }

    int current() {
        return nav.getCurrentDestination().getId();
    }

    /** Clicks a view of the current screen and lets the main looper run on. */
    void click(View view) {
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T screen() {
        return (T) Screens.navHost(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Test code only: marks the user paid with the given plan, as a store-confirmed purchase would. */
    static void setPaid(String plan) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isPremium", true).putString("subsPlan", plan).commit();
    }

    Intent nextStartedActivity() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Saves a PNG of the window under target/screens-t14/ to look at. */
    void savePng(String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens-t14");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
