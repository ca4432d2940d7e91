/*
 * Tests the background removal screen end to end. The photo goes to the image server, the cut-out
 * comes back into the editor view model, the options lists set a colour, a picture or nothing
 * behind it, and saving writes a file whose size and pixels are checked. cutOut is the shared
 * first step: it opens RemoveBG, taps the result button and waits for the cut-out. tap clicks a
 * list row and idles. figure builds photos whose centre and corners are known. Failure tests stop
 * the image server and restart it on the same port in a finally block, and each test stops Koin
 * afterwards.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import com.jalbenex.objectremover.app.ui.fragments.app.features.FeatureScreens;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.databinding.BaseImageEditorBinding;
import mediastore.MediaStoreStandIn;
import server.ImageServer;

/** RemoveBG: the server cuts the photo out, a background from the options goes behind it, and the composed photo is saved. */
@RunWith(RobolectricTestRunner.class)
public class RemoveBGTest {

    /**
     * Dark red figure colour; the saved photo's centre is compared with it channel by channel.
     */
    private static final int FIGURE = Color.rgb(120, 30, 30);

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /** Opens the screen and runs the removal through the screen's result button. */
    private static RemoveBG cutOut(FeatureScreens app) throws Exception {
        RemoveBG screen = (RemoveBG) app.open(R.id.removeBG);
        screen.getBinding().done.performClick();
        // The cut-out arrives asynchronously, so the result LiveData is polled until it holds a
        // bitmap.
        FeatureScreens.waitUntil("the cut-out", () -> screen.getEditorViewModel().getResultLiveData().getValue() != null);
        Screens.idle(500);
        return screen;
    }

    private static void tap(RecyclerView list, int position) {
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle(500);
    }

    @Test
    public void removeBackgroundShowsTheCutOut() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        RemoveBG screen = (RemoveBG) app.open(R.id.removeBG);
        app.png("removebg-photo");
        // Before removal, the done button reads as the cut-out label and the action button as
        // remove background.
        assertEquals(screen.getString(R.string.label_cut_out), screen.getBinding().done.getText().toString());
        assertEquals(screen.getString(R.string.remove_bg), screen.getBinding().actionButton.getText().toString());
        screen.getBinding().done.performClick();
        FeatureScreens.waitUntil("the cut-out", () -> screen.getEditorViewModel().getResultLiveData().getValue() != null);
        Screens.idle(500);

        Bitmap cut = screen.getEditorViewModel().getResultLiveData().getValue();
        // Pixel (0, 0) belongs to the background of the sample photo and must be transparent after
        // removal.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertTrue(screen.getEditorViewModel().isImageReady());
        // The working animation must be hidden again once the result is in.
        assertEquals(View.GONE, screen.getBinding().workingLottie.getVisibility());
        app.png("removebg-cutout");
    }

    @Test
    public void optionsListTheCategoriesAndATapSetsOrClearsTheBackground() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        RemoveBG screen = cutOut(app);
        BaseImageEditorBinding binding = screen.getBinding();
        // After a cut-out, the action button opens the background options instead of running
        // removal.
        binding.actionButton.performClick();
        Screens.idle(500);
        assertEquals(View.VISIBLE, binding.bgOptionsBar.getVisibility());
        // ListAdapter diffs off the main thread.
        FeatureScreens.waitUntil("7 categories and 13 colours", () -> binding.bgOptionsBar.getAdapter().getItemCount() == 7
                && binding.bgOptionsLayout.getAdapter().getItemCount() == 13);

        // Row 1 of the default colour list is a solid colour, so the sticker view's background
        // becomes a ColorDrawable.
        tap(binding.bgOptionsLayout, 1);
        // ContextCompat.getColor resolves the resource id to an ARGB int that can be compared with
        // the drawable's colour.
        assertEquals(ContextCompat.getColor(screen.requireContext(), 2131099713),
                ((ColorDrawable) binding.stickerView.getBackground()).getColor());
        app.png("removebg-colour");

        // Category 1 swaps the 13 colours for 11 picture items.
        tap(binding.bgOptionsBar, 1);
        FeatureScreens.waitUntil("the 11 landscape items", () -> binding.bgOptionsLayout.getAdapter().getItemCount() == 11);
        tap(binding.bgOptionsLayout, 2);
        assertNotNull(binding.stickerView.getBackground());
        // A picture item gives a background that is not a plain ColorDrawable.
        assertTrue(!(binding.stickerView.getBackground() instanceof ColorDrawable));

        tap(binding.bgOptionsLayout, 0);
        // Row 0 clears the backdrop completely, leaving no background drawable.
        assertNull(binding.stickerView.getBackground());
    }

    /** A dark figure in the middle of a light photo of the given size. */
    private static Bitmap figure(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(230, 230, 230));
        Paint paint = new Paint();
        paint.setColor(FIGURE);
        // The rectangle covers the middle third of the width and the middle half of the height.
        // For 480 by 640 that is x 160 to 320 and y 160 to 480, so the centre (240, 320) is inside
        // the figure and (5, 5) and (475, 635) are outside.
        canvas.drawRect(width / 3f, height / 4f, width * 2 / 3f, height * 3 / 4f, paint);
        return photo;
    }

    /**
     * Portrait and landscape: the cut-out, a colour or a picture behind it ("Remove background" shows the options),
     * "Done" saves a photo of the photo's own size with the figure's pixels and the chosen backdrop, and Preview shows.
     */
    @Test
    public void saveComposesTheCutOutOverItsBackgroundAtThePhotosSize() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        File folder = new File(MediaStoreStandIn.folder(), "Pictures/Object Remover");
        // Case one is portrait 480 by 640, category 0 and item 1, a colour. Case two is landscape
        // 640 by 480, category 1 and item 2, a picture.
        int[][] cases = {{480, 640, 0, 1}, {640, 480, 1, 2}}; // width, height, category, item
        for (int[] c : cases) {
            ((BaseFragment<?>) app.current()).getViewModel().setBitmap(figure(c[0], c[1]));
            BaseImageEditorBinding binding = cutOut(app).getBinding();
            binding.actionButton.performClick();
            FeatureScreens.waitUntil("the colours", () -> binding.bgOptionsLayout.getAdapter().getItemCount() == 13);
            Screens.idle(500);
            if (c[2] > 0) {
                tap(binding.bgOptionsBar, c[2]);
                FeatureScreens.waitUntil("the pictures", () -> binding.bgOptionsLayout.getAdapter().getItemCount() == 11);
            }
            tap(binding.bgOptionsLayout, c[3]);
            Drawable backdrop = binding.stickerView.getBackground();
            // A colour row gives a ColorDrawable and a picture row here gives a GradientDrawable;
            // either way one ARGB value is taken for comparing the corners.
            int colour = backdrop instanceof ColorDrawable ? ((ColorDrawable) backdrop).getColor()
                    : ((GradientDrawable) backdrop).getColor().getDefaultColor();

            // list() returns null when the folder does not exist yet, so the first run starts from
            // an empty set.
            Set<String> before = folder.list() == null ? new HashSet<>() : new HashSet<>(Arrays.asList(folder.list()));
            binding.actionButton.performClick();
            FeatureScreens.waitUntil("the saved photo", () -> folder.list() != null && folder.list().length > before.size());
            Set<String> now = new HashSet<>(Arrays.asList(folder.list()));
            // The set difference leaves just the file written by this save.
            now.removeAll(before);
            File png = new File(folder, now.iterator().next());
            // The name can appear before the bytes are complete, so the test waits until the file
            // actually decodes.
            FeatureScreens.waitUntil("the photo written", () -> BitmapFactory.decodeFile(png.getPath()) != null);
            assertEquals(R.id.preview, app.nav.getCurrentDestination().getId());

            Bitmap composed = BitmapFactory.decodeFile(png.getPath());
            assertEquals(c[0], composed.getWidth());
            assertEquals(c[1], composed.getHeight());
            // Both corners lie outside the figure and must carry exactly the chosen backdrop
            // colour, even for a picture backdrop.
            assertEquals(colour, composed.getPixel(5, 5));
            assertEquals(colour, composed.getPixel(c[0] - 5, c[1] - 5));
            int middle = composed.getPixel(c[0] / 2, c[1] / 2);
            // A tolerance of 30 per channel allows for softened figure pixels; the hex string
            // shows the actual pixel when the check fails.
            assertTrue(Integer.toHexString(middle), Math.abs(Color.red(middle) - Color.red(FIGURE)) < 30
                    && Math.abs(Color.green(middle) - Color.green(FIGURE)) < 30);
        }
    }

    @Test
    public void serverDownShowsTheFailureMessage() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        RemoveBG screen = (RemoveBG) app.open(R.id.removeBG);
        int port = URI.create(System.getProperty(ImageServer.URL_PROPERTY)).getPort();
        ImageServer.stop();
        try {
            screen.getBinding().done.performClick();
            // A non-null processing value marks the failure; the result LiveData stays empty.
            FeatureScreens.waitUntil("the failure", () -> screen.getEditorViewModel().getProcessingLiveData().getValue() != null);
            Screens.idle(500);
        } finally {
            ImageServer.start(port);
        }
        // The toast shows exactly the message of the failure held in the view model.
        assertEquals(screen.getEditorViewModel().getProcessingLiveData().getValue().getMessage(), ShadowToast.getTextOfLatestToast());
        assertNull(screen.getEditorViewModel().getResultLiveData().getValue());
        assertEquals(View.GONE, screen.getBinding().workingLottie.getVisibility());
    }

    @Test
    public void editUndoesTheRemovedStateAndBackAsksToDiscard() throws Exception {
        FeatureScreens app = FeatureScreens.start();
        RemoveBG screen = (RemoveBG) app.open(R.id.removeBG);
        BaseImageEditorBinding binding = screen.getBinding();
        // Tapping the action button locks the sticker view; the test checks the lock through
        // isLooked.
        binding.actionButton.performClick();
        Screens.idle(500);
        assertTrue(binding.stickerView.isLooked());

        binding.edit.performClick();
        Screens.idle(500);
        assertEquals(View.GONE, binding.bgOptionsLayout.getVisibility());
        // Edit unlocks the view and clears the removed flag, and hides the options list.
        assertTrue(!binding.stickerView.isLooked() && !screen.getEditorViewModel().isBgRemoved());
        assertEquals(screen.getString(2131951937), binding.titleText.getText().toString());

        // Back from the editor asks through the discard sheet instead of leaving directly.
        binding.back.performClick();
        Screens.idle(500);
        assertTrue(app.screens().findFragmentByTag("Discard") instanceof DiscardEditing);
    }
}
