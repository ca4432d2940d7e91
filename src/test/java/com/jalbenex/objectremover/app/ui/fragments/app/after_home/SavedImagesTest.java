/*
 * Drives the saved-images screen under Robolectric against a temporary media folder that the app
 * is pointed at through a system property. Each test writes its files into that folder, then
 * openSavedImages starts the services and the activity, navigates to savedImages and waits for the
 * list adapter. The tests then read the adapter's list, click rows, and check the navigation
 * controller, the screen's view model, toasts and the folder itself. tearDown clears the property
 * and stops Koin, so every test starts from its own folder and a newly built app.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.helpers.models.Picture;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import adapters.SavedImagesAdapter;
import mediastore.MediaStoreStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** SavedImages: the app's saved results from the media store, newest first; a tap opens one in Preview. */
@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

    /**
     * The rule gives each test a new root, so files written by one test never appear in another's
     * list.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Both fields are set by openSavedImages and stay null until it runs; the tests use them only
     * after that call.
     */
    private NavController navController;
    private NavHostFragment host;

    @After
    public void tearDown() {
        // A system property is process-wide, so it is cleared here rather than left pointing at a
        // folder the rule has already removed.
        System.clearProperty(MediaStoreStandIn.DIR_PROPERTY);
        TestSupport.stopKoin();
    }

    /**
     * Writes a solid-colour PNG of the given size with the given modification time; the size tells
     * which file was opened, and the time sets the newest-first order.
     */
    private static void png(File file, int width, int height, long modified) throws Exception {
        // Creates folders such as Pictures/Object Remover, so each fixture path can be written
        // directly.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream closes, because the write itself would otherwise leave the current
        // time as the modification time.
        file.setLastModified(modified);
    }

    /** Starts the app on the given media folder and opens SavedImages (Settings' saved-images item leads there). */
    private SavedImages openSavedImages() throws Exception {
        // Set before the services and the activity start, so the app's first media query already
        // reads the temporary root.
        System.setProperty(MediaStoreStandIn.DIR_PROPERTY, media.getRoot().getPath());
        TestSupport.startServices();
        MainActivity activity = Screens.startActivity();
        host = Screens.navHost(activity);
        navController = host.getNavController();
        // Gives the start-up screens ten seconds of looper time before the test jumps to
        // savedImages.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        navController.navigate(R.id.savedImages);
        ShadowLooper.idleMainLooper();
        SavedImages screen = (SavedImages) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The adapter is set only once the media query has finished, so tests must not touch the
        // list before this wait.
        Screens.waitUntil(() -> screen.getBinding().recyclerView.getAdapter() != null, 30);
        // One more second of looper time, so the first rows are bound before the tests look up
        // their view holders.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void listsSavedResultsNewestFirstAndOpensOneWithoutSavingAgain() throws Exception {
        // _2 gets now and _1 gets now minus 100 000 ms, so newest-first puts _2 at index 0.
        long now = System.currentTimeMillis();
        File saved = new File(media.getRoot(), "Pictures/Object Remover");
        png(new File(saved, "Object_Remover_1.png"), 30, 20, now - 100_000);
        png(new File(saved, "Object_Remover_2.png"), 50, 40, now);
        // A picture outside Pictures/Object Remover; the expected count of 2 shows that only the
        // app's own folder is listed.
        png(new File(media.getRoot(), "DCIM/Camera/IMG_1.png"), 10, 10, now);

        SavedImages screen = openSavedImages();
        List<Picture> pictures = ((SavedImagesAdapter) screen.getBinding().recyclerView.getAdapter()).getCurrentList();
        assertEquals(2, pictures.size());
        assertEquals("Object_Remover_2.png", pictures.get(0).getFile().getName());
        assertEquals("Object_Remover_1.png", pictures.get(1).getFile().getName());
        // Child 0 is cast straight to ImageView, so a row's view is the thumbnail itself; the wait
        // covers its image load before the screenshot.
        android.widget.ImageView thumb = (android.widget.ImageView) screen.getBinding().recyclerView.getChildAt(0);
        Screens.waitUntil(() -> thumb.getDrawable() != null, 30);
        Screens.png(screen.requireActivity().getWindow().getDecorView(), "saved_images");

        // Opens the newest file, the 50×40 one.
        screen.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.waitUntil(() -> navController.getCurrentDestination().getId() == R.id.preview, 30);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A real sleep between two looper runs gives work on other threads time to post its
        // results back.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(R.id.preview, navController.getCurrentDestination().getId());
        // Width 50 matches Object_Remover_2.png, so the tapped file, not the other one, was
        // decoded into the view model.
        assertEquals(50, screen.getViewModel().getBitmap().getWidth());
        // shouldSave is false and the folder still holds exactly two files, so opening a saved
        // result writes no new copy.
        assertFalse(screen.getViewModel().getShouldSave().getValue());
        assertEquals(2, saved.list().length);
    }

    @Test
    public void anUnreadableSavedFileSaysErrorAndLeaves() throws Exception {
        // Three bytes under a .png name: the file is listed as a saved result but cannot be
        // decoded as an image.
        File broken = new File(media.getRoot(), "Pictures/Object Remover/Object_Remover_3.png");
        broken.getParentFile().mkdirs();
        java.nio.file.Files.write(broken.toPath(), new byte[] {1, 2, 3});

        SavedImages screen = openSavedImages();
        screen.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits only for the screen to leave savedImages; the assertions then pin down the toast
        // and the destination.
        Screens.waitUntil(() -> navController.getCurrentDestination().getId() != R.id.savedImages, 30);

        assertEquals("Error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failed decode the app goes to splash_language_mid, not preview.
        assertEquals(R.id.splash_language_mid, navController.getCurrentDestination().getId());
    }

    @Test
    public void nothingSavedShowsAnEmptyList() throws Exception {
        SavedImages screen = openSavedImages();
        assertEquals(0, screen.getBinding().recyclerView.getAdapter().getItemCount());
        // The progress bar is hidden even with zero results, so an empty folder does not leave the
        // screen looking busy.
        assertEquals(View.GONE, screen.getBinding().progressBar.getVisibility());
    }
}
