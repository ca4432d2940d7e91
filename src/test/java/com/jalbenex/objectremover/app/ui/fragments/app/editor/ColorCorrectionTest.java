/*
 * Drives the ColorCorrection screen on a plain grey photo. setUp starts the app through Screens
 * and keeps the BitmapHolder of the fragment then shown. open() puts a photo in that holder and
 * navigates with fromExit set. Each test taps list cells, drags the crop frame or sets the
 * adjuster value, then reads the holder's bitmap or the screen's adjustment list. The lists bind
 * after diffs worked out off the main thread, so taps and checks wait through Screens.waitUntil
 * and short idles before reading views.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor;

import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ColorCorrectionItemBinding;
import app.databinding.CropEditorBinding;
import app.databinding.RatioItemBinding;

import com.bramerel.crop.CropView;
import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import viewmodel.BitmapHolder;

/** ColorCorrection on a 400x300 grey photo: crop by ratio and by dragging, brightness, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ColorCorrectionTest {

    private Screens screens;
    private MainActivity activity;
    private NavController nav;
    /**
     * The holder is the view model where the screen reads the photo and where applied results
     * land. The tests therefore assert on it rather than on the screen's views.
     */
    private BitmapHolder holder;

    @Before
    public void setUp() {
        screens = Screens.start();
        activity = screens.activity;
        nav = screens.nav;
        holder = ((BaseFragment<?>) screens.shown()).getViewModel();
    }

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void oneToOneRatioCropsTheFourByThreePhotoSquare() throws IOException {
        CropEditorBinding binding = open(grey(400, 300));
        openCropper(binding);
        tap(binding.cropRecyclerView, 1); // "Ins 1:1"
        Screens.png(binding.getRoot(), "crop-1-1");
        binding.applyChanges.performClick();
        waitUntil(() -> binding.image.getVisibility() == View.VISIBLE);

        // On a 400x300 photo, a 1:1 crop is limited by the height, giving 300x300, with a
        // tolerance of 2 pixels for rounding.
        assertEquals(holder.getBitmap().getWidth(), holder.getBitmap().getHeight());
        assertEquals(300, holder.getBitmap().getHeight(), 2);
        assertEquals(View.VISIBLE, binding.image.getVisibility());
        ColorCorrection screen = screens.shown();
        // Applying a change sets the photoEditor flag in shared preferences, which the test reads
        // through the screen's DI component.
        assertTrue(screen.getDiComponent().getPreferences().getSharedPreferences().getBoolean("photoEditor", false));
        Screens.png(binding.getRoot(), "crop-applied");
    }

    @Test
    public void draggingTheLeftEdgeOfTheFreeFrameNarrowsTheCrop() {
        CropEditorBinding binding = open(grey(400, 300));
        openCropper(binding);
        CropView cropper = binding.cropper;
        // Copied, so the starting frame stays fixed while the drag moves cropRect.
        RectF frame = new RectF(cropper.cropRect);
        // Drags the left edge halfway across the frame. If the free frame starts over the whole
        // 400-pixel width, about 200x300 remains.
        drag(cropper, frame.left, frame.centerY(), frame.left + frame.width() / 2, frame.centerY());
        binding.applyChanges.performClick();
        waitUntil(() -> binding.image.getVisibility() == View.VISIBLE);

        assertEquals(200, holder.getBitmap().getWidth(), 3);
        assertEquals(300, holder.getBitmap().getHeight(), 2);
    }

    @Test
    public void draggingACornerOfTheSquareFrameKeepsItSquare() {
        CropEditorBinding binding = open(grey(400, 300));
        openCropper(binding);
        tap(binding.cropRecyclerView, 1); // "Ins 1:1"
        RectF frame = new RectF(binding.cropper.cropRect);
        // Moves the bottom-right corner in by half the width and a quarter of the height. The
        // frame stays square, so a 300-pixel square shrinks by half, to 150.
        drag(binding.cropper, frame.right, frame.bottom, frame.right - frame.width() / 2, frame.bottom - frame.height() / 4);
        binding.applyChanges.performClick();
        waitUntil(() -> binding.image.getVisibility() == View.VISIBLE);

        assertEquals(150, holder.getBitmap().getWidth(), 3);
        assertEquals(holder.getBitmap().getWidth(), holder.getBitmap().getHeight());
    }

    @Test
    public void closingTheCropperKeepsThePhotoUncropped() {
        Bitmap photo = grey(400, 300);
        CropEditorBinding binding = open(photo);
        openCropper(binding);
        tap(binding.cropRecyclerView, 1);
        // cropperChanges closes the cropper without applying it, so the holder keeps the very same
        // bitmap instance.
        binding.cropperChanges.performClick();
        Screens.idle(300);

        assertSame(photo, holder.getBitmap());
        assertEquals(View.GONE, binding.cropper.getVisibility());
        assertEquals(View.VISIBLE, binding.image.getVisibility());
    }

    @Test
    public void raisingBrightnessLightensAGreyPixel() throws IOException {
        CropEditorBinding binding = open(grey(400, 300));
        // Position 1 of the options list opens the adjustment controls, while position 0 is the
        // crop tab that openCropper uses.
        tap(binding.editingOptionsRecyclerView, 1);
        Screens.idle(500);
        tap(binding.adjustmentRecyclerViewContainer, 0); // Brightness
        // Adjustments are neutral at 1, the value resetAdjustments restores. At 1.6, a mid grey of
        // 128 must come out above 158 in red at the centre (200, 150).
        binding.colorAdjusters.setValue(1.6f);
        Screens.idle(200);
        Screens.png(binding.getRoot(), "brightness");
        binding.applyChanges.performClick();
        Screens.idle(200);

        assertTrue(Color.red(holder.getBitmap().getPixel(200, 150)) > 128 + 30);
        assertEquals(View.VISIBLE, binding.adjustmentControls.getVisibility());
    }

    /** After taps, every ratio cell reads the ratio it selects, and every adjustment cell the adjustment it sets. */
    @Test
    public void afterASelectionEachCellReadsWhatItSelects() {
        CropEditorBinding binding = open(grey(400, 300));
        ColorCorrection screen = screens.shown();
        openCropper(binding);
        RecyclerView ratios = binding.cropRecyclerView;
        // Taps positions 1 to 3 in turn. After each tap, every bound cell's label must match the
        // ratio that cell holds.
        for (int tapped = 1; tapped < 4; tapped++) {
            tap(ratios, tapped);
            settle();
            for (int i = 0; i < ratios.getChildCount(); i++) {
                RatioItemBinding cell = (RatioItemBinding) ratios.getChildAt(i).getTag(R.id.dataBinding);
                assertEquals(cell.mRatio.getName(), cell.labelView.getText().toString());
            }
        }
        // Position 3, tapped last, sets the crop view model's aspect ratio.
        assertEquals(((RatioItemBinding) ratios.getChildAt(3).getTag(R.id.dataBinding)).mRatio.getAspectRatio(),
                screen.getDiComponent().getCropViewModel().getAspectRatio());

        // Closes the cropper without applying, then opens the adjustment list for the same check.
        binding.cropperChanges.performClick();
        tap(binding.editingOptionsRecyclerView, 1);
        RecyclerView adjustments = binding.adjustmentRecyclerViewContainer;
        for (int tapped = 1; tapped < 4; tapped++) {
            tap(adjustments, tapped);
            settle();
            for (int i = 0; i < adjustments.getChildCount(); i++) {
                ColorCorrectionItemBinding cell = (ColorCorrectionItemBinding) adjustments.getChildAt(i).getTag(R.id.dataBinding);
                assertEquals(screen.getAdjustments().get(cell.mIndex).getLabel(), cell.labelView.getText().toString());
            }
        }
        // The adjuster writes to adjustment 3, the one tapped last.
        binding.colorAdjusters.setValue(0.5f);
        assertEquals(0.5f, screen.getAdjustments().get(3).getValue(), 0.001f);
    }

    @Test
    public void resetPutsEveryAdjustmentBackToOne() {
        CropEditorBinding binding = open(grey(400, 300));
        ColorCorrection screen = screens.shown();
        tap(binding.editingOptionsRecyclerView, 1);
        tap(binding.adjustmentRecyclerViewContainer, 2); // Contrast
        binding.colorAdjusters.setValue(0.4f);
        // Only the selected adjustment changes; the first one stays at 1.
        assertEquals(0.4f, screen.getAdjustments().get(2).getValue(), 0.001f);
        assertEquals(1f, screen.getAdjustments().get(0).getValue(), 0.001f);

        screen.resetAdjustments();
        for (int i = 0; i < 4; i++) {
            assertEquals(1f, screen.getAdjustments().get(i).getValue(), 0.001f);
        }
    }

    @Test
    public void helpGoesToTutorialAndBackLeavesWithoutSaving() {
        CropEditorBinding binding = open(grey(400, 300));
        // firstButton opens the tutorial. Back returns to the screen, and a second back leaves it
        // for the language destination without setting shouldSave.
        binding.firstButton.performClick();
        Screens.idle(500);
        assertEquals(R.id.tutorial, nav.getCurrentDestination().getId());

        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle(500);
        assertEquals(R.id.colorCorrection, nav.getCurrentDestination().getId());
        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle(500);
        assertEquals(R.id.splash_language_mid, nav.getCurrentDestination().getId());
        assertFalse(holder.getShouldSave().getValue());
    }

    @Test
    public void withoutAPhotoTheScreenSaysSoAndCloses() {
        // No photo is put into the holder here, so the screen shows the error toast and goes back
        // to the language destination.
        nav.navigate(R.id.colorCorrection, fromExit());
        Screens.idle(1000);

        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.splash_language_mid, nav.getCurrentDestination().getId());
    }

    private CropEditorBinding open(Bitmap photo) {
        holder.setBitmap(photo);
        nav.navigate(R.id.colorCorrection, fromExit());
        Screens.idle(1000);
        ColorCorrection screen = screens.shown();
        return (CropEditorBinding) screen.getBinding();
    }

    /** Taps the crop tab and waits until the cropper shows the photo with its frame. */
    private void openCropper(CropEditorBinding binding) {
        tap(binding.editingOptionsRecyclerView, 0);
        // The cropper counts as ready when it is shown, its loading view is gone and its frame has
        // a positive width. The assert turns a timeout into a failure.
        assertTrue(waitUntil(() -> binding.cropper.getVisibility() == View.VISIBLE
                && binding.loadingCrop.getVisibility() == View.GONE && binding.cropper.cropRect.width() > 0));
    }

    private static Bundle fromExit() {
        Bundle args = new Bundle();
        // Every navigation to the screen in this class passes fromExit as true.
        args.putBoolean("fromExit", true);
        return args;
    }

    private static Bitmap grey(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        return bitmap;
    }

    private void tap(RecyclerView list, int position) {
        // RecyclerView children appear only after layout and a diff, so the test waits until a
        // child exists at the position.
        waitUntil(() -> list.getChildCount() > position);
        // getChildAt counts laid-out children, so indices match adapter positions only while the
        // list shows its first item.
        list.getChildAt(position).performClick();
        Screens.idle(300);
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at the start point, then a move to the midpoint and a move to the end, 50 ms of
        // event time apart, then up at the end. The cropper sees an intermediate position before
        // the final one.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
        Screens.idle(200);
    }

    /** Lets a list's diff (worked out off the main thread) arrive and bind. */
    private void settle() {
        // Ten short steps of Screens.step give the diff result time to post back to the main
        // thread and bind.
        for (int step = 0; step < 10; step++) {
            Screens.step(30);
        }
    }

    private boolean waitUntil(BooleanSupplier condition) {
        // A timeout returns false. Only openCropper asserts on it; other callers carry on and fail
        // on their later assertions.
        return Screens.waitUntil(condition, 15, 30);
    }
}
