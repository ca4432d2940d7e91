/*
 * Seeds the prefs as they are after a first run, with isFirstOpen false, language "en" and
 * isPremium set by the test, then starts the app through LanguageTest.start. It returns the
 * destination Splash settled on: navigation_home for a premium user and splash_language_mid for an
 * unpaid one.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A start after the first run: Splash routes premium users straight to Home, the others to Language again. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    private static int startAfterFirstRun(boolean premium) throws InterruptedException {
        LanguageTest.prefs().edit().putBoolean("isFirstOpen", false).putString("selectedLanguageCode", "en")
                .putBoolean("isPremium", premium).apply();
        MainActivity activity = LanguageTest.start().get();
        // Read right after start, which has already waited for Splash to leave frame_base_2, so
        // this is Splash's routing choice.
        return LanguageTest.navController(activity).getCurrentDestination().getId();
    }

    @Test
    public void premiumUserGoesStraightToHome() throws Exception {
        assertEquals(R.id.navigation_home, startAfterFirstRun(true));
    }

    @Test
    public void unpaidUserGoesToLanguageAgain() throws Exception {
        assertEquals(R.id.splash_language_mid, startAfterFirstRun(false));
    }
}
