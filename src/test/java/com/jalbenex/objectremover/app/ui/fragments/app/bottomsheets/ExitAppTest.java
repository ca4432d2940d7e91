/*
 * Drives the exit bottom sheet over Home. A back press on Home opens the sheet, and the test
 * reaches the sheet's card views through the data binding stored on its root view. One test checks
 * that the stay button returns to Home and that a tool card opens the main screen container with
 * its feature argument. The other test grants no media permission and checks what each refused
 * request shows: a toast the first time, then a dialog, with the sheet still the destination.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets;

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
import org.robolectric.shadows.ShadowToast;

import app.databinding.ReviewCardBaseBinding;

/** The exit sheet over Home: stay closes it, its tool cards open Gallery with their feature (the exit button ends the JVM, so it is not clicked). */
@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    private static ReviewCardBaseBinding openSheet(Screens screens) {
        // On Home a back press brings up the sheet rather than leaving, and the idle that follows
        // lets it appear before shown() looks it up.
        screens.activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle(1000);
        ExitApp sheet = screens.shown();
        // The binding is kept as the root view's tag under R.id.dataBinding, which is the only way
        // the test reaches the card views.
        return (ReviewCardBaseBinding) sheet.requireView().getTag(R.id.dataBinding);
    }

    @Test
    public void stayClosesTheSheetAndToolCardOpensGalleryWithItsFeature() throws Exception {
        TestSupport.startServices();
        // The media permission is granted before Home opens, so a tool card can navigate at once
        // and no permission request comes up.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Screens screens = Screens.openAt(R.id.navigation_home, null);

        openSheet(screens).stayInAppButton.performClick();
        screens.idle(1000);
        assertEquals(R.id.navigation_home, screens.destination());

        openSheet(screens).textRemover.performClick();
        screens.idle(1000);
        assertEquals(R.id.mainScreenContainer, screens.destination());
        assertEquals("Auto_Text", screens.nav.getCurrentBackStackEntry().getArguments().getString("feature"));
        // Opened from the exit sheet, the text card passes Auto_Text and leaves
        // enterFromSecondMenu false.
        assertFalse(screens.nav.getCurrentBackStackEntry().getArguments().getBoolean("enterFromSecondMenu"));
    }

    @Test
    public void refusedPermissionFirstToastsThenOffersSettings() {
        // No permission is granted here, so each card click raises a request, which the test then
        // denies.
        Screens screens = Screens.openAt(R.id.navigation_home, null);
        ReviewCardBaseBinding binding = openSheet(screens);

        binding.unwantedRemover.performClick();
        screens.denyLastPermissionRequest();
        assertEquals(screens.activity.getString(R.string.permission_declined), ShadowToast.getTextOfLatestToast());

        // The refusal after the first one takes the settings path: an alert titled with the
        // declined message appears, and the sheet stays the current destination.
        binding.fullEditor.performClick();
        screens.denyLastPermissionRequest();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screens.activity.getString(R.string.permission_declined),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(R.id.exitApp, screens.destination());
    }
}
