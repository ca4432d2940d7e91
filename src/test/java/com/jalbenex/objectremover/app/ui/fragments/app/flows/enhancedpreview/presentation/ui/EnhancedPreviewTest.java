/*
 * Opens EnhancedPreview after putting a solid red original and a solid blue enhanced bitmap, both
 * 400 by 300, into the first screen's view model. The slider is drawn into an offscreen bitmap to
 * check that each side shows its own photo. Saving goes through the Save sheet to Preview, and the
 * new file in the pictures folder must be blue. The weekly offer slot is a global switch: a test
 * sets it before start, and tearDown puts it back to 0 along with stopping Koin.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui;

import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.customviews.ImageCompareSlider;
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.SaveEnhancedImage;
import com.jalbenex.objectremover.app.ui.fragments.app.features.FeatureScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.tasks.ViewHelpersKt;
import mediastore.MediaStoreStandIn;

/** EnhancedPreview: the slider compares the original with the enhanced photo; save goes through the sheet to Preview, which saves the enhanced one. */
@RunWith(RobolectricTestRunner.class)
public class EnhancedPreviewTest {

    @After
    public void tearDown() {
        // Resetting the slot keeps a value of 1 from the offer test out of the next test.
        ViewHelpersKt.setWeeklyOfferSlot(0);
        TestSupport.stopKoin();
    }

    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static EnhancedPreview openWithRedOriginalAndBlueResult(FeatureScreens app) {
        com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment<?> splash =
                (com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment<?>) app.current();
        splash.getViewModel().setBitmap(filled(Color.RED));
        // The original and the result differ in every pixel, so any sampled point shows which one
        // is drawn.
        splash.getViewModel().setEnhancedBitmap(filled(Color.BLUE));
        return (EnhancedPreview) app.open(R.id.enhancedPreview);
    }

    private static Set<String> saved() {
        // list() is null until something has been saved, so that case becomes an empty set.
        String[] names = new File(MediaStoreStandIn.folder(), "Pictures/Object Remover").list();
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void sliderShowsBothAndSaveThroughTheSheetSavesTheEnhancedPhoto() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        EnhancedPreview screen = openWithRedOriginalAndBlueResult(app);
        app.png("enhanced-preview");

        ImageCompareSlider slider = screen.getBinding().compareSlider;
        Bitmap drawn = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the slider into a bitmap lets the test read what it actually renders.
        slider.draw(new Canvas(drawn));
        // The left quarter must show the red original and the right quarter the blue result, so
        // the divider lies between those two points.
        assertEquals(Color.RED, drawn.getPixel(slider.getWidth() / 4, slider.getHeight() / 2));
        assertEquals(Color.BLUE, drawn.getPixel(slider.getWidth() * 3 / 4, slider.getHeight() / 2));

        Set<String> before = saved();
        screen.getBinding().button.performClick();
        Screens.idle(500);
        assertTrue(app.screens().findFragmentByTag("Save") instanceof SaveEnhancedImage);
        Screens.png(app.screens().findFragmentByTag("Save").requireView(), "save-enhanced-sheet");

        // The sheet's save row navigates to Preview and writes the enhanced photo.
        app.clickInSheet("Save", R.id.saveLayout);
        assertEquals(R.id.preview, app.nav.getCurrentDestination().getId());
        FeatureScreens.waitUntil("the saved photo", () -> saved().size() > before.size());
        Set<String> now = saved();
        now.removeAll(before);
        File png = new File(MediaStoreStandIn.folder(), "Pictures/Object Remover/" + now.iterator().next());
        FeatureScreens.waitUntil("the photo written", () -> BitmapFactory.decodeFile(png.getPath()) != null);
        // (200, 150) is the centre of the 400 by 300 photo; blue proves the enhanced bitmap was
        // saved, not the red original.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(png.getPath()).getPixel(200, 150));
    }

    @Test
    public void weeklyOfferForAnUnpaidUserBuysNothingWithoutAStore() throws Exception {
        // The slot is set before start so the screens pick it up when they are created.
        ViewHelpersKt.setWeeklyOfferSlot(1);
        FeatureScreens app = FeatureScreens.start();
        EnhancedPreview screen = openWithRedOriginalAndBlueResult(app);
        screen.getBinding().button.performClick();
        Screens.idle(500);

        app.clickInSheet("Save", R.id.premium);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.continue_btn).performClick();
        // Continue must close the offer dialog, which is polled because it may close
        // asynchronously.
        FeatureScreens.waitUntil("the offer closed", () -> !offer.isShowing());
        Screens.idle(500);

        // After the offer closes the user is still not premium and the screen has not moved.
        assertFalse(screen.getDiComponent().getPreferences().isPremium());
        assertEquals(R.id.enhancedPreview, app.nav.getCurrentDestination().getId());
    }
}
