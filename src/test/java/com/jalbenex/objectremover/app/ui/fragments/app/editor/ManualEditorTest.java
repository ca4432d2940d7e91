/*
 * Robolectric tests that open ManualEditor on a photo holding one disc, drive its tools with
 * simulated touches and clicks, and check the painted paths, the canvas pixels, the stack of
 * images and where navigation ends. Each test gets a fresh EditorScreens in setUp and stops Koin
 * in tearDown, so no services carry over between tests. The image stack, read through
 * getUserImagesList, starts with the photo alone; a successful removal pushes the result, so a
 * size of two means exactly one result. lassoAndRemove is the shared first step for the undo and
 * Done tests.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor;

import static com.jalbenex.objectremover.app.ui.fragments.app.editor.EditorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;

import app.databinding.ManualEditorBaseBinding;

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

/** ManualEditor: paint/lasso/erase a mask, remove through the server stand-in, undo/redo/compare, Done to Preview. */
@RunWith(RobolectricTestRunner.class)
public class ManualEditorTest {

    EditorScreens app;
    /**
     * JUnit builds a new instance for each test, so every test has its own photo object and can
     * compare against it with assertSame.
     */
    Bitmap photo = photoWithShape();

    @Before
    public void setUp() throws IOException {
        app = new EditorScreens();
    }

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /** Gallery's Manual feature: the photo in BitmapHolder, then action_gallery_to_sub_editor's destination. */
    ManualEditor openEditor() {
        // The cast fails at once if the manualEditor destination is not a ManualEditor.
        return (ManualEditor) app.open(photo, R.id.manualEditor);
    }

    static ManualEditorBaseBinding binding(ManualEditor editor) {
        return (ManualEditorBaseBinding) editor.getBinding();
    }

    /** Remove sends the painted mask (lasso round the disc) and shows the photo the server returns. */
    @Test
    public void lassoRoundShapeAndRemoveShowsServerResult() throws IOException {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);
        snapshot(editor.requireView(), "manual-1-open");

        lassoRoundDisc(b.lassoTool, b.drawCanvas);
        assertEquals(View.VISIBLE, b.removeButton.getVisibility());
        snapshot(editor.requireView(), "manual-2-painted");

        b.removeButton.performClick();
        // The stack starts at size one, so size two means the server's result has been pushed.
        waitFor(() -> editor.getUserImagesList().size() == 2);
        snapshot(editor.requireView(), "manual-3-removed");

        // peek returns the top of the stack, which is the newest result.
        Bitmap result = editor.getUserImagesList().peek();
        // The disc colour is checked at the centre of the photo so that the next line's change to
        // the background colour shows a real removal.
        assertTrue(near(centre(photo), SHAPE));
        assertTrue("disc still there", near(centre(result), BACKGROUND));
        // The view model holds the same bitmap object as the top of the stack, not a copy.
        assertSame(result, editor.getViewModel().getBitmap());
        // Removal clears the painted paths, so another Remove needs new painting.
        assertTrue(b.drawCanvas.getPaths().isEmpty());
    }

    static Bitmap shown(ManualEditor editor) {
        // This assumes drawCanvas shows a BitmapDrawable; any other drawable throws
        // ClassCastException here.
        return ((BitmapDrawable) binding(editor).drawCanvas.getDrawable()).getBitmap();
    }

    /** Lasso round the disc, Remove, and the server's result on top of the stack. */
    static Bitmap lassoAndRemove(ManualEditor editor) {
        ManualEditorBaseBinding b = binding(editor);
        lassoRoundDisc(b.lassoTool, b.drawCanvas);
        b.removeButton.performClick();
        // Waiting on both conditions means callers go on with undo or Done only after the working
        // indicator has gone.
        waitFor(() -> editor.getUserImagesList().size() == 2 && b.working.getVisibility() != View.VISIBLE);
        return editor.getUserImagesList().peek();
    }

    static boolean reddish(int pixel) {
        // The check needs red to beat green by more than 40: pure red (255, 0, 0) passes, while
        // white (255, 255, 255) fails because 255 is not above 295.
        return Color.red(pixel) > Color.green(pixel) + 40;
    }

    /** The size slider sets the brush width; the brush paints red on the canvas, the eraser takes it away again. */
    @Test
    public void sliderBrushAndEraser() throws IOException {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);
        b.brushSlider.setValue(80f);
        assertEquals("80", b.strokeSizeText.getText().toString());
        // This runs the main looper's pending work before the stroke is drawn.
        ShadowLooper.idleMainLooper();

        float w = b.drawCanvas.getWidth(), y = b.drawCanvas.getHeight() * 0.25f;
        drag(b.drawCanvas, new float[] {w * 0.2f, y}, new float[] {w * 0.5f, y}, new float[] {w * 0.8f, y});
        // The last stroke's width equals the slider value of 80.
        assertEquals(80, b.drawCanvas.getPaths().peek().getWidth());
        // The sample point (w/2, y) lies on the stroke, which runs from 20% to 80% of the width.
        assertTrue(reddish(snapshot(b.drawCanvas, "manual-4-brush").getPixel((int) (w / 2), (int) y)));

        tap(b.eraser);
        // The eraser runs from 10% to 90% of the width, past both ends of the brush line, so it
        // covers all of it.
        drag(b.drawCanvas, new float[] {w * 0.1f, y}, new float[] {w * 0.5f, y}, new float[] {w * 0.9f, y});
        assertTrue(b.drawCanvas.getPaths().peek().isEraser());
        assertFalse(reddish(snapshot(b.drawCanvas, "manual-5-erased").getPixel((int) (w / 2), (int) y)));
    }

    /** The brush, and the eraser, after the lasso tab paint a solid line, not the lasso's dashes. */
    @Test
    public void brushAndEraserAfterLassoPaintSolid() throws IOException {
        ManualEditorBaseBinding b = binding(openEditor());
        tap(b.lassoTool);
        tap(b.brushTool);
        // A width of 5 keeps the line thin, so any dash gap would leave an unpainted pixel along
        // it.
        b.brushSlider.setValue(5f);
        float w = b.drawCanvas.getWidth(), y = b.drawCanvas.getHeight() * 0.25f;
        drag(b.drawCanvas, new float[] {w * 0.2f, y}, new float[] {w * 0.8f, y});
        Bitmap shot = snapshot(b.drawCanvas, "manual-8-brush-after-lasso");
        // Every pixel from 30% to 70% of the width must be red; a single gap fails the test.
        for (int x = (int) (w * 0.3f); x < w * 0.7f; x++) assertTrue("gap at " + x, reddish(shot.getPixel(x, (int) y)));

        tap(b.lassoTool);
        // lassoEraserEraser is used after the lasso tab to check that the eraser also draws solid.
        tap(b.lassoEraserEraser);
        drag(b.drawCanvas, new float[] {w * 0.1f, y}, new float[] {w * 0.9f, y});
        shot = snapshot(b.drawCanvas, "manual-9-eraser-after-lasso");
        for (int x = (int) (w * 0.3f); x < w * 0.7f; x++) assertFalse("left at " + x, reddish(shot.getPixel(x, (int) y)));
    }

    /** A lasso lifted outside the photo is still closed and filled. */
    @Test
    public void lassoLiftedOutsidePhotoIsFilled() {
        ManualEditorBaseBinding b = binding(openEditor());
        tap(b.lassoTool);
        float w = b.drawCanvas.getWidth(), h = b.drawCanvas.getHeight();
        // The last point, at x = -20, lies left of the canvas, so the finger lifts outside the
        // photo.
        drag(b.drawCanvas, new float[] {w * 0.3f, h * 0.4f}, new float[] {w * 0.7f, h * 0.4f},
                new float[] {w * 0.5f, h * 0.6f}, new float[] {-20, h * 0.6f});
        assertTrue(b.drawCanvas.getPaths().peek().isFilled());
    }

    /** Two fingers spreading from 100 to 150 px apart over several moves zoom the photo by 1.5. */
    @Test
    public void slowPinchZoomsByFingerRatio() {
        ManualEditorBaseBinding b = binding(openEditor());
        float x = b.drawCanvas.getWidth() * 0.3f, y = b.drawCanvas.getHeight() / 2f;
        // The second finger moves to 110, 125 and then 150 px from the first, so the expected
        // scale is 150 / 100 = 1.5.
        fingers(b.drawCanvas, new float[][] {{x, y}, {x + 100, y}},
                new float[] {x + 110, y}, new float[] {x + 125, y}, new float[] {x + 150, y});
        assertEquals(1.5f, b.drawCanvas.getScaleX(), 0.01f);
    }

    /** Undo shows the photo again, redo the result; compare shows the photo while held. */
    @Test
    public void undoRedoAndCompare() {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);
        Bitmap result = lassoAndRemove(editor);

        b.undo.performClick();
        // Undo shows the original photo object again and drops the stack back to one image.
        assertSame(photo, shown(editor));
        assertEquals(1, editor.getUserImagesList().size());
        b.redo.performClick();
        assertSame(result, shown(editor));
        assertEquals(2, editor.getUserImagesList().size());

        // The point (1, 1) lies inside the compare button; the photo shows only while the press is
        // held.
        press(b.compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(photo, shown(editor));
        press(b.compare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(result, shown(editor));
    }

    /** Done (permission granted, unpaid): the offer dialog with its countdown, closed, then the rate-us dialog, then Preview with the result. */
    @Test
    public void doneGoesThroughOfferAndRateUsToPreview() throws IOException {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);
        Bitmap result = lassoAndRemove(editor);

        b.done.performClick();
        // Running the looper for two seconds lets the offer dialog appear and its countdown start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer.findViewById(R.id.timerText));
        snapshot(offer.getWindow().getDecorView(), "manual-6-offer");
        offer.findViewById(R.id.closeIcon).performClick();
        assertFalse(offer.isShowing());
        // Closing the offer opens the rate-us dialog, so the latest dialog is now that one.
        AlertDialog rateUs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rateUs.findViewById(R.id.starAnimation));

        waitFor(() -> app.navController.getCurrentDestination().getId() == R.id.preview);
        // The rate-us dialog is gone once Preview is the current destination.
        assertFalse(rateUs.isShowing());
        assertSame(result, editor.getViewModel().getBitmap());
        // shouldSave is TRUE, which asks Preview to save the result.
        assertEquals(Boolean.TRUE, editor.getViewModel().getShouldSave().getValue());
        // One more second of looper time lets Preview settle before its snapshot.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        snapshot(app.currentFragment().requireView(), "manual-7-preview");
    }

    /** A removal answer that is no image leaves the photo alone on the stack. */
    @Test
    public void answerThatIsNoImageLeavesThePhoto() throws IOException {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);
        lassoRoundDisc(b.lassoTool, b.drawCanvas);
        withUndecodableAnswers(() -> {
            b.removeButton.performClick();
            // The wait ends when the working message shows the working string; the stack is
            // checked once the block has run.
            waitFor(() -> editor.getString(R.string.working).equals(b.messageWorking.getText().toString()));
        });
        // The answer that cannot be decoded pushes nothing, so only the photo stays on the stack.
        assertEquals(1, editor.getUserImagesList().size());
    }

    /** Remove with nothing painted says so; without network the code's dialog shows and nothing is sent. */
    @Test
    public void removeWithNothingPaintedOrNoNetwork() {
        ManualEditor editor = openEditor();
        ManualEditorBaseBinding b = binding(editor);

        b.removeButton.performClick();
        // With nothing painted, Remove shows the no_history toast instead of calling the server.
        assertEquals(editor.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());

        lassoRoundDisc(b.lassoTool, b.drawCanvas);
        // The network is turned off after painting, so this Remove gets past the empty-mask check
        // and reaches the network check.
        setNetwork(false);
        b.removeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No removal ran, so the stack still holds only the photo.
        assertEquals(1, editor.getUserImagesList().size());
    }
}
