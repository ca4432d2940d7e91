/*
 * Drives the PhotoEnhancer screen through FeatureScreens, which opens it at the done destination
 * with a photo already in its view model. One test covers the whole enhance flow: the tap, the
 * result sheet, showing it again and moving on to the compare screen. The other two cover
 * failures: the image server is stopped to get the network error sheet and its retry, and the
 * connectivity shadow is set offline to get the dialog. Each test ends by stopping Koin, so the
 * next test starts its own container.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui;

import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing;
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.EnhancedImage;
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.NetworkError;
import com.jalbenex.objectremover.app.ui.fragments.app.features.FeatureScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import server.ImageServer;

/** PhotoEnhancer: Enhance sends the photo to the server's enhance endpoint and the result sheet leads to the compare screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEnhancerTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void enhanceSendsThePhotoAndTheResultSheetOpensTheCompareScreen() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        // The done destination hosts PhotoEnhancer, and the original bitmap is kept so the result
        // can be compared with it.
        PhotoEnhancer screen = (PhotoEnhancer) app.open(R.id.done);
        Bitmap original = screen.getViewModel().getBitmap();
        app.png("enhancer");

        screen.getBinding().enhanceWithAd.performClick();
        // The request runs off the main thread, so the test polls the view model until the
        // enhanced bitmap arrives instead of idling for a fixed time.
        FeatureScreens.waitUntil("the enhanced photo", () -> screen.getViewModel().getEnhancedBitmap() != null);
        Screens.idle(500);

        Bitmap enhanced = screen.getViewModel().getEnhancedBitmap();
        assertEquals(original.getWidth(), enhanced.getWidth());
        // Same width but different pixels shows that the server's answer replaced the photo rather
        // than echoing it back.
        assertFalse(enhanced.sameAs(original));
        assertTrue(app.screens().findFragmentByTag("Enhanced") instanceof EnhancedImage);
        Screens.png(app.screens().findFragmentByTag("Enhanced").requireView(), "enhanced-sheet");
        Screens.assertEveryControlActs(app.screens().findFragmentByTag("Enhanced").requireView());

        // Closing the sheet and tapping Enhance again shows the result sheet again.
        ((EnhancedImage) app.screens().findFragmentByTag("Enhanced")).requireDialog().cancel();
        // The long idle lets the cancelled sheet finish closing, so the tag lookup below sees it
        // gone.
        Screens.idle(2500);
        assertNull(app.screens().findFragmentByTag("Enhanced"));
        // No waitUntil this time: the enhanced bitmap is already set from the first round, and
        // only the sheet has to come back.
        screen.getBinding().enhanceWithAd.performClick();
        Screens.idle(500);
        assertTrue(app.screens().findFragmentByTag("Enhanced") instanceof EnhancedImage);

        app.clickInSheet("Enhanced", R.id.save);
        // Save in the sheet navigates to the enhancedPreview destination, the compare screen.
        assertEquals(R.id.enhancedPreview, app.nav.getCurrentDestination().getId());
    }

    @Test
    public void serverDownShowsTheNetworkErrorSheetWhoseRetryEnhances() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        PhotoEnhancer screen = (PhotoEnhancer) app.open(R.id.done);
        // The port is read from the server's URL property before stopping, so the server can be
        // brought back on the same address the app already uses.
        int port = URI.create(System.getProperty(ImageServer.URL_PROPERTY)).getPort();
        ImageServer.stop();
        try {
            screen.getBinding().enhanceWithAd.performClick();
            FeatureScreens.waitUntil("the network error sheet",
                    () -> app.screens().findFragmentByTag("Discard") instanceof NetworkError);
            assertNull(screen.getViewModel().getEnhancedBitmap());
            Screens.png(app.screens().findFragmentByTag("Discard").requireView(), "network-error-sheet");
        } finally {
            ImageServer.start(port);
        }

        // Retry must send the request again now that the server is back, ending with the same
        // result sheet as a normal enhance.
        app.clickInSheet("Discard", R.id.retry);
        FeatureScreens.waitUntil("the enhanced photo", () -> screen.getViewModel().getEnhancedBitmap() != null);
        Screens.idle(500);
        assertTrue(app.screens().findFragmentByTag("Enhanced") instanceof EnhancedImage);
    }

    @Test
    public void offlineShowsTheDialogAndBackAsksToDiscardOnlyWithAResult() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        PhotoEnhancer screen = (PhotoEnhancer) app.open(R.id.done);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network the screen must stop before sending anything.
        Shadows.shadowOf(connectivity).setDefaultNetworkActive(false);

        screen.getBinding().enhanceWithAd.performClick();
        Screens.idle(2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing());
        // No "Enhancing" fragment means the request was never started; only the offline
        // AlertDialog appeared.
        assertNull(app.screens().findFragmentByTag("Enhancing"));
        dialog.dismiss();

        // A result is planted directly, so back has something to lose and must ask before leaving.
        screen.getViewModel().setEnhancedBitmap(FeatureScreens.sample());
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle(500);
        assertTrue(app.screens().findFragmentByTag("Discard") instanceof DiscardEditing);
        // While the discard sheet is open, navigation stays on done.
        assertEquals(R.id.done, app.nav.getCurrentDestination().getId());

        ((DiscardEditing) app.screens().findFragmentByTag("Discard")).dismiss();
        // With the result cleared there is nothing to discard, so back leaves the screen without a
        // sheet.
        screen.getViewModel().setEnhancedBitmap(null);
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle(500);
        assertFalse(app.nav.getCurrentDestination().getId() == R.id.done);
        assertNotNull(app.nav.getCurrentDestination());
    }
}
