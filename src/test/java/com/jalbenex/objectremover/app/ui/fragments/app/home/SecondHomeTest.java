/*
 * Opens the graph at the second home with the media permission granted, so the primary button goes
 * straight to the Gallery container. The test then pops back and checks that the secondary button
 * moves on to Home. Services are started first because Gallery is opened, and Koin is stopped
 * after the test.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Second home: the first button asks for the media permission and opens Gallery, the second goes on to Home. */
@RunWith(RobolectricTestRunner.class)
public class SecondHomeTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void buttonsOpenGalleryAfterPermissionAndHome() throws Exception {
        TestSupport.startServices();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Screens screens = Screens.openAt(R.id.secondHome, null);
        SecondHome secondHome = screens.shown();
        Screens.png(secondHome.requireView(), "second_home");

        secondHome.getBinding().primaryButton.performClick();
        screens.idle(1000);
        assertEquals(R.id.mainScreenContainer, screens.destination());
        // The flag tells Gallery it was entered from the second home; Home passes false for the
        // same argument.
        assertTrue(screens.nav.getCurrentBackStackEntry().getArguments().getBoolean("enterFromSecondMenu"));

        // Popping back returns to the second home so its other button can be tried.
        screens.nav.popBackStack();
        screens.idle(1000);
        secondHome.getBinding().secondaryButton.performClick();
        screens.idle(1000);
        assertEquals(R.id.navigation_home, screens.destination());
    }
}
