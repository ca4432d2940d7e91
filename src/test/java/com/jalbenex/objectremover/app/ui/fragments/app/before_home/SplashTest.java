package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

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

/** The app starts on Splash, which runs through consent and the (unfilled) ads and goes on to Language. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void startGoesFromSplashToLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController navController = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();
        assertEquals(R.id.frame_base_2, navController.getCurrentDestination().getId());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(R.id.splash_language_mid, navController.getCurrentDestination().getId());
    }
}
