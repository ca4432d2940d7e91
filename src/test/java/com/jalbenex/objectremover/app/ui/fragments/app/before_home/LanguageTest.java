/*
 * Tests the Language screen and holds helpers that the other before_home tests call: prefs,
 * navController, shownFragment, start, languageWithList and savePng. start builds MainActivity,
 * polls while Splash is still on frame_base_2, and then pauses the Choreographer. languageWithList
 * polls until the language list has items. One test picks Arabic, checks it is stored, restarts
 * the activity and checks the locale and right-to-left layout; the other checks restricted mode.
 * tearDown stops Koin and restores the default Locale, which a language change may alter.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Language: the list of languages, a tap selects one, Done stores it and goes on; the next start applies it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Captured when the test instance is built, before the test runs, so tearDown can put it back
     * after a test that switches the app to Arabic.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void tearDown() {
        TestSupport.stopKoin();
        Locale.setDefault(startLocale);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same "app_preferences" file that
        // SettingsFlow.setPaid writes, so tests seed and read the flags the app routes on.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0);
    }

    static NavController navController(MainActivity activity) {
        // The nav host is the fragment at R.id.nav_host_fragment in the activity's own fragment
        // manager.
        return ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    static Object shownFragment(MainActivity activity) {
        // The shown destination is the primary navigation fragment of the nav host's child
        // manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Starts the app and lets Splash run on to Language; from then on frames come only when the clock moves
     * (the paywall's pulse never stops on its own).
     */
    static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The (unfilled) ads answer from other threads: give a loaded machine time to let Splash go on.
        for (int i = 0; i < 40 && navController(controller.get()).getCurrentDestination().getId() == R.id.frame_base_2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Paused only after Splash has moved on, so from here frames run only when a test moves
        // the clock.
        ShadowChoreographer.setPaused(true);
        return controller;
    }

    /** Waits for the language list that Language fills off the main thread, and lays it out. */
    static Language languageWithList(MainActivity activity) throws InterruptedException {
        Language language = (Language) shownFragment(activity);
        // At most 100 rounds of 50 ms, about 5 s of real time; the fragment is returned even if
        // its list is still empty.
        for (int i = 0; i < 100 && language.getBinding().recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return language;
    }

    static void savePng(View view, String name) throws IOException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // A relative path, so the images land under target/screens of the working directory.
        try (FileOutputStream stream = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void tappedLanguageIsStoredAndAppliedRightToLeft() throws Exception {
        ActivityController<MainActivity> first = start();
        MainActivity activity = first.get();
        Language language = languageWithList(activity);
        RecyclerView list = language.getBinding().recyclerView;
        assertEquals(16, list.getAdapter().getItemCount());
        savePng(activity.getWindow().getDecorView(), "language");

        // Position 1 is taken to be Arabic, which the "ar" assertion after the click confirms.
        RecyclerView.ViewHolder arabic = list.findViewHolderForAdapterPosition(1);
        arabic.itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("ar", language.getSelectedLanguage().langCode);
        // imageView acts as Done: it stores the chosen code and moves on to boarding.
        language.getBinding().imageView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("ar", prefs().getString("selectedLanguageCode", null));
        assertEquals(R.id.boarding, navController(activity).getCurrentDestination().getId());

        // The first activity is destroyed before a new one is built, so the second setup reads the
        // stored code as a fresh start would.
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("ar", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, next.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void restrictedModePicksEnglishAndKeepsTheUserOnBack() throws Exception {
        // Seeds restricted mode with German stored; the test expects English to be selected
        // anyway.
        prefs().edit().putBoolean("isRestricted", true).putString("selectedLanguageCode", "de").apply();
        MainActivity activity = start().get();
        Language language = languageWithList(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("en", language.getSelectedLanguage().langCode);
        assertTrue(language.getSelectedLanguage().isSelected);
        // In restricted mode Back does not leave Language: the destination stays
        // splash_language_mid.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.splash_language_mid, navController(activity).getCurrentDestination().getId());
    }
}
