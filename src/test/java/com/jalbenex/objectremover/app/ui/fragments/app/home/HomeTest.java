/*
 * Covers the Home screen's buttons through Screens, which opens the navigation graph at Home. A
 * granted media permission lets a tool button reach the Gallery container with its feature
 * argument, and a denied one leaves Home with a settings dialog. Two other buttons lead to
 * settings and premium, and back opens the exit sheet. Only the test that needs the services
 * starts them, and every test stops Koin afterwards.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Home: the tool buttons open Gallery with their feature behind the media permission; premium, settings, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void toolButtonWithPermissionOpensGalleryWithItsFeature() throws Exception {
        TestSupport.startServices();
        // With the permission granted up front, no request dialog interrupts the tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Screens screens = Screens.openAt(R.id.navigation_home, null);
        Home home = screens.shown();
        Screens.png(home.requireView(), "home");

        home.getBinding().thirdButton.performClick();
        screens.idle(1000);

        assertEquals(R.id.mainScreenContainer, screens.destination());
        // The third button passes "Auto_Object" as the feature, and enterFromSecondMenu is false
        // because the tap came from Home.
        assertEquals("Auto_Object", screens.nav.getCurrentBackStackEntry().getArguments().getString("feature"));
        assertFalse(screens.nav.getCurrentBackStackEntry().getArguments().getBoolean("enterFromSecondMenu"));
    }

    @Test
    public void refusedPermissionShowsSettingsDialogAndStaysHome() {
        Screens screens = Screens.openAt(R.id.navigation_home, null);
        Home home = screens.shown();

        // No permission is granted in this test, so the tap raises a request, which the next line
        // denies.
        home.getBinding().firstButton.performClick();
        screens.denyLastPermissionRequest();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title is the permission name itself.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(R.id.navigation_home, screens.destination());
    }

    @Test
    public void settingsAndPremiumButtonsFollowTheirActions() {
        Screens screens = Screens.openAt(R.id.navigation_home, null);
        Home home = screens.shown();

        // closeView leads to the settings screen.
        home.getBinding().closeView.performClick();
        screens.idle(1000);
        assertEquals(R.id.fragmentSettings, screens.destination());

        // Popping back returns to Home before the next button is tried.
        screens.nav.popBackStack();
        screens.idle(1000);
        home.getBinding().retryView.performClick();
        // The navigation is synchronous; the Premium screen itself is not run here.
        assertEquals(R.id.premiumGeneral, screens.destination());
        // The premium screen learns through its fromHome argument that it was opened from Home.
        assertTrue(screens.nav.getCurrentBackStackEntry().getArguments().getBoolean("fromHome"));
    }

    @Test
    public void backShowsTheExitSheet() throws Exception {
        Screens screens = Screens.openAt(R.id.navigation_home, null);

        screens.activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle(1000);

        // Back on Home navigates to the exitApp destination, a dialog fragment whose dialog must
        // be showing.
        assertEquals(R.id.exitApp, screens.destination());
        assertTrue(((androidx.fragment.app.DialogFragment) screens.shown()).getDialog().isShowing());
        Screens.png(((androidx.fragment.app.DialogFragment) screens.shown()).getDialog().getWindow().getDecorView(),
                "exit_sheet");
    }
}
