package com.jalbenex.objectremover.app.ui.fragments.app.editor;

import static com.jalbenex.objectremover.app.ui.fragments.app.editor.EditorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.helpers.models.AutoDetectedTextRect;

import adapters.DetectedPhotoAdapter;
import app.databinding.EditorLayoutBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Editor (manual + auto tabs): paint and remove, detect and remove objects and text, undo/redo/compare, Done. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    EditorScreens app;

    @Before
    public void setUp() throws IOException {
        app = new EditorScreens();
    }

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /** Where the code's editor actions lead (Camera's ActionCameraToEditor, Gallery's filter action): destination editor. */
    Editor openEditor(Bitmap photo) {
        return (Editor) app.open(photo, R.id.editor);
    }

    static EditorLayoutBinding binding(Editor editor) {
        return (EditorLayoutBinding) editor.getBinding();
    }

    static Bitmap shown(Editor editor) {
        return ((BitmapDrawable) binding(editor).drawView.getDrawable()).getBitmap();
    }

    /** Remove, then wait for the server's result on top of the edit stack. */
    static Bitmap removeAndWait(Editor editor) {
        int before = editor.getEditStack().size();
        binding(editor).removeButton.performClick();
        waitFor(() -> editor.getEditStack().size() > before && !editor.isBusy());
        return editor.getEditStack().peek();
    }

    /**
     * Manual tab (two discs): a wide brush (size slider) over the left disc and Remove (mode "0") take it away and
     * leave the right one; a lasso loop round the right disc and Remove take that away too. Remove shows under the
     * Manual tab's tools.
     */
    @Test
    public void manualTabBrushAndLassoRemoveEachShape() throws IOException {
        Editor editor = openEditor(photoWithShape(200, 600));
        EditorLayoutBinding b = binding(editor);
        snapshot(editor.requireView(), "editor-1-open");

        tap(b.manualTool);
        assertFalse(b.removeButton.isShown());
        b.sliderView.setValue(100f);
        assertEquals("100", b.strokeSizeText.getText().toString());
        tap(b.brush);
        float w = b.drawView.getWidth(), cy = b.drawView.getHeight() / 2f;
        drag(b.drawView, new float[] {w * 0.2f, cy}, new float[] {w * 0.25f, cy}, new float[] {w * 0.3f, cy});
        assertEquals(100, b.drawView.getPaths().peek().getWidth());
        assertTrue(b.removeButton.isShown());
        snapshot(editor.requireView(), "editor-2-painted");

        Bitmap result = removeAndWait(editor);
        snapshot(editor.requireView(), "editor-3-removed");
        assertTrue("left disc still there", near(result.getPixel(200, 300), BACKGROUND));
        assertTrue("right disc changed", near(result.getPixel(600, 300), SHAPE));
        assertSame(result, shown(editor));
        assertTrue(b.drawView.getPaths().isEmpty());

        tap(b.lasso);
        drag(b.drawView, loopRound(b.drawView, 0.75f, 0.1f));
        assertTrue(b.removeButton.isShown());
        result = removeAndWait(editor);
        assertTrue("right disc still there", near(result.getPixel(600, 300), BACKGROUND));
    }

    /** Auto tab on the one-disc photo: the server finds the disc and its thumbnail selects it. */
    Editor detectAndSelectDisc() {
        Editor editor = openEditor(photoWithShape());
        EditorLayoutBinding b = binding(editor);

        b.autoTool.performClick();
        b.autoObject.performClick();
        waitFor(() -> !editor.getDetectedObjects().isEmpty() && !editor.isBusy());
        ShadowLooper.idleMainLooper();
        assertEquals(1, editor.getDetectedObjects().size());

        DetectedPhotoAdapter.ViewHolder holder =
                (DetectedPhotoAdapter.ViewHolder) b.recyclerAuto.findViewHolderForAdapterPosition(0);
        holder.getBinding().avatarImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, b.removeButton.getVisibility());
        return editor;
    }

    /** Auto tab: the server finds the disc, its thumbnail selects it, Remove (mode "1") takes it away. */
    @Test
    public void autoTabDetectsAndRemovesObject() throws IOException {
        Editor editor = detectAndSelectDisc();
        snapshot(editor.requireView(), "editor-4-object-selected");

        Bitmap result = removeAndWait(editor);
        snapshot(editor.requireView(), "editor-5-object-removed");
        assertTrue("disc still there", near(centre(result), BACKGROUND));
        assertTrue(editor.getDetectedObjects().isEmpty());
    }

    /** Auto tab, text: the recogniser finds the word, a touch on its box selects it, Remove takes it away. */
    @Test
    public void autoTabDetectsAndRemovesText() throws IOException {
        Bitmap photo = salePhoto();
        Editor editor = openEditor(photo);
        EditorLayoutBinding b = binding(editor);

        b.autoTool.performClick();
        b.autoText.performClick();
        waitFor(() -> !editor.getAutoDetectedTextRects().isEmpty() && b.drawView.getAutoText());
        Rect box = editor.getAutoDetectedTextRects().get(0).getBounds();
        press(b.drawView, MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY());
        press(b.drawView, MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY());
        assertEquals(1, b.drawView.getSelectedTexts().size());
        snapshot(editor.requireView(), "editor-6-text-selected");

        Bitmap result = removeAndWait(editor);
        snapshot(editor.requireView(), "editor-7-text-removed");
        assertTrue(darkPixels(photo) > 1000);
        assertTrue("text left: " + darkPixels(result), darkPixels(result) < darkPixels(photo) / 10);
        assertTrue(editor.getAutoDetectedTextRects().isEmpty());
    }

    /** A white 800x600 photo with the word SALE in black across its middle. */
    static Bitmap salePhoto() {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        canvas.drawText("SALE", 250, 340, paint);
        return photo;
    }

    /** A third finger while painting, or a pinch in the text tab, keeps the strokes painted before and lets the next one paint. */
    @Test
    public void extraFingersKeepPaintedStrokes() {
        Editor editor = openEditor(salePhoto());
        EditorLayoutBinding b = binding(editor);
        float w = b.drawView.getWidth(), y = b.drawView.getHeight() * 0.2f;
        tap(b.brush);
        drag(b.drawView, new float[] {w * 0.2f, y}, new float[] {w * 0.4f, y});
        fingers(b.drawView, new float[][] {{w * 0.5f, y}, {w * 0.6f, y}, {w * 0.7f, y}});
        assertEquals(1, b.drawView.getPaths().size());

        b.autoTool.performClick();
        b.autoText.performClick();
        waitFor(() -> b.drawView.getAutoText());
        fingers(b.drawView, new float[][] {{w * 0.1f, y}, {w * 0.9f, y}});
        tap(b.manualTool);
        drag(b.drawView, new float[] {w * 0.2f, y * 4}, new float[] {w * 0.4f, y * 4});
        assertEquals(2, b.drawView.getPaths().size());
    }

    /** Auto tab, object: a removal answer that is no image leaves the photo alone on the edit stack. */
    @Test
    public void autoObjectAnswerThatIsNoImageLeavesThePhoto() throws IOException {
        Editor editor = detectAndSelectDisc();
        EditorLayoutBinding b = binding(editor);
        withUndecodableAnswers(() -> {
            b.removeButton.performClick();
            waitFor(() -> b.working.getVisibility() != View.VISIBLE);
        });
        assertEquals(1, editor.getEditStack().size());
    }

    static int darkPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) count++;
            }
        }
        return count;
    }

    /** Undo shows the photo again, redo the result; compare shows the original while held. */
    @Test
    public void undoRedoAndCompareStepThroughResults() {
        Bitmap photo = photoWithShape();
        Editor editor = openEditor(photo);
        EditorLayoutBinding b = binding(editor);
        lassoRoundDisc(b.lasso, b.drawView);
        Bitmap result = removeAndWait(editor);

        b.undo.performClick();
        assertSame(photo, shown(editor));
        assertEquals(1, editor.getEditStack().size());
        b.redo.performClick();
        assertSame(result, shown(editor));
        assertEquals(2, editor.getEditStack().size());

        press(b.compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(photo, shown(editor));
        press(b.compare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(result, shown(editor));
    }

    /** Done (media permission granted, unpaid): the offer dialog, closed, runs the progress dialog, then Preview shows the result. */
    @Test
    public void doneGoesThroughOfferToPreview() throws IOException {
        Editor editor = openEditor(photoWithShape());
        EditorLayoutBinding b = binding(editor);
        lassoRoundDisc(b.lasso, b.drawView);
        Bitmap result = removeAndWait(editor);

        b.done.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        snapshot(offer.getWindow().getDecorView(), "editor-8-offer");
        offer.findViewById(R.id.close).performClick();
        assertFalse(offer.isShowing());

        waitFor(() -> app.navController.getCurrentDestination().getId() == R.id.preview);
        assertSame(result, editor.getViewModel().getBitmap());
        assertEquals(Boolean.TRUE, editor.getViewModel().getShouldSave().getValue());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        snapshot(app.currentFragment().requireView(), "editor-9-preview");
    }

    /** Remove with nothing painted says so; without network the code's dialog shows and nothing is sent. */
    @Test
    public void removeWithNothingPaintedOrNoNetwork() {
        Editor editor = openEditor(photoWithShape());
        EditorLayoutBinding b = binding(editor);

        b.removeButton.performClick();
        assertEquals(editor.getString(R.string.select_objects), ShadowToast.getTextOfLatestToast());

        lassoRoundDisc(b.lasso, b.drawView);
        setNetwork(false);
        b.removeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        assertEquals(1, editor.getEditStack().size());
    }
}
