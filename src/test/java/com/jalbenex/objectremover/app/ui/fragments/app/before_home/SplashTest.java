/*
 * Starts the main activity under Robolectric, checks that navigation begins on the splash
 * destination, then runs ten seconds of main-looper time and checks that the start-up flow has
 * reached the language destination. Koin is stopped after the test, so the next test begins
 * without an instance left running.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;

import androidx.navigation.NavController;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app starts on Splash, which runs through consent and the (unfilled) ads and goes on to Language. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void startGoesFromSplashToLanguage() {
        MainActivity activity = Screens.startActivity();
        NavController navController = Screens.navHost(activity).getNavController();
        assertEquals(R.id.frame_base_2, navController.getCurrentDestination().getId());

        // The flow leaves splash only after delayed start-up steps, so the destination is read
        // only after this span of looper time has run them.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(R.id.splash_language_mid, navController.getCurrentDestination().getId());
    }
}
