/*
 * Drives the Gallery screen against a media folder on disk. MediaStoreStandIn reads the folder
 * named by a system property, so each test builds its own temporary folder, fills it and sets the
 * property before opening the screen. openGallery either opens the gallery destination,
 * mainScreenContainer, directly or goes to Home first and navigates from there, so that back has a
 * screen to return to. The lists fill after the screen opens, so the tests poll adapter counts and
 * view state with waitUntil rather than asserting at once. The tests cover folder and image
 * listing, picking and opening a feature, empty and broken media, back navigation and camera
 * permission handling.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import adapters.GalleryAdapter;
import com.bumptech.glide.Glide;
import app.databinding.GalleryBinding;
import mediastore.MediaStoreStandIn;

/** Gallery: folders and images from the media store, pick one, Next opens the feature's screen with the photo. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        // Glide is a process-wide singleton: drop the one an earlier test's application left behind.
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        // The property is cleared so a later test does not read this test's temporary folder.
        TestSupport.stopKoin();
        System.clearProperty(MediaStoreStandIn.DIR_PROPERTY);
    }

    /** A media folder of its own: Camera with two sample photos, Download with one. */
    private static File mediaFolder() throws IOException {
        File dir = Files.createTempDirectory("media").toFile();
        // These paths fix two folders, Camera holding two photos and Download holding one; the
        // first test's expected counts follow from them.
        for (String path : new String[] {"DCIM/Camera/IMG_0001.jpg", "DCIM/Camera/IMG_0002.jpg", "Download/IMG_0003.jpg"}) {
            File target = new File(dir, path);
            target.getParentFile().mkdirs();
            // The sample files are read from stubs/media relative to the working directory, so the
            // tests must run from a directory that contains it.
            Files.copy(new File("stubs/media", path).toPath(), target.toPath());
        }
        return dir;
    }

    private static Screens openGallery(File media, String feature, boolean fromHome) throws IOException {
        // The property is set before the services start and before anything queries the media
        // store.
        System.setProperty(MediaStoreStandIn.DIR_PROPERTY, media.getAbsolutePath());
        TestSupport.startServices();
        // Granting READ_MEDIA_IMAGES lets the gallery load without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bundle args = new Bundle();
        args.putString("feature", feature);
        args.putBoolean("enterFromSecondMenu", false);
        // When fromHome is false the gallery opens directly. When it is true, Home is opened first
        // and the action is used, which leaves Home beneath the gallery on the back stack; the
        // back and failed-load tests rely on that.
        if (!fromHome) {
            return Screens.openAt(R.id.mainScreenContainer, args);
        }
        Screens screens = Screens.openAt(R.id.navigation_home, null);
        screens.nav.navigate(R.id.action_home_to_gallery, args);
        screens.idle(1000);
        return screens;
    }

    /**
     * Returns 0 while no adapter is set, so the polling conditions can call it before the list is
     * ready.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the first row's drawable, or null while that row is not laid out or has no image
     * yet.
     */
    private static Object thumbnail(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null
                : ((app.databinding.FilterRowBinding) ((GalleryAdapter.ItemHolder) holder).getBinding()).imageFilter.getDrawable();
    }

    /**
     * The result of waitUntil is not checked, so a row that never appears fails with a
     * NullPointerException on the click.
     */
    private static void tap(Screens screens, RecyclerView list, int position) {
        screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsFoldersAndImagesAndNextOpensTheFeatureWithThePhoto() throws Exception {
        File media = mediaFolder();
        Screens screens = openGallery(media, "Manual", false);
        Gallery gallery = screens.shown();
        GalleryBinding binding = gallery.getBinding();

        assertTrue(screens.waitUntil(() -> count(binding.recyclerGallery) > 0, 10));
        // There are two folders, Camera and Download.
        assertEquals(2, count(binding.recyclerFolders));
        // The test does not fix which folder opens first, so the expected count depends on it: 2
        // for Camera, else 1.
        String first = GalleryAdapter.getCurrentFolder();
        assertEquals(first.equals("Camera") ? 2 : 1, count(binding.recyclerGallery));
        assertTrue(screens.waitUntil(() -> thumbnail(binding.recyclerGallery) != null, 10));
        Screens.png(gallery.requireView(), "gallery");

        // Tapping the second folder switches the current folder and the image count: if Camera (2)
        // was first, Download then shows 1.
        tap(screens, binding.recyclerFolders, 1);
        assertTrue(screens.waitUntil(() -> !first.equals(GalleryAdapter.getCurrentFolder())
                && count(binding.recyclerGallery) == (first.equals("Camera") ? 1 : 2), 10));

        // Picking an image reveals btnNext.
        tap(screens, binding.recyclerGallery, 0);
        assertTrue(screens.waitUntil(() -> binding.btnNext.getVisibility() == View.VISIBLE, 5));
        binding.btnNext.performClick();

        // Feature "Manual" leads to manualEditor, with the decoded photo left in the gallery's
        // view model.
        assertTrue(screens.waitUntil(() -> screens.destination() == R.id.manualEditor, 15));
        assertNotNull(gallery.getViewModel().getBitmap());
    }

    @Test
    public void emptyMediaStoreShowsTheNoImagesText() throws Exception {
        // An empty folder makes the no-images text visible and removes the folder strip with GONE.
        Screens screens = openGallery(Files.createTempDirectory("empty").toFile(), "Manual", false);
        GalleryBinding binding = ((Gallery) screens.shown()).getBinding();

        assertTrue(screens.waitUntil(() -> binding.tvNoImages.getVisibility() == View.VISIBLE, 10));
        assertEquals(View.GONE, binding.layoutFolders.getVisibility());
    }

    @Test
    public void photoThatFailsToLoadReturnsHomeWithAMessage() throws Exception {
        File media = Files.createTempDirectory("broken").toFile();
        new File(media, "Broken").mkdirs();
        // Four bytes are not a decodable image, and the lone "Broken" folder gives a gallery count
        // of 1.
        Files.write(new File(media, "Broken/bad.jpg").toPath(), new byte[] {1, 2, 3, 4});
        Screens screens = openGallery(media, "Manual", true);
        Gallery gallery = screens.shown();
        GalleryBinding binding = gallery.getBinding();

        assertTrue(screens.waitUntil(() -> count(binding.recyclerGallery) == 1, 10));
        tap(screens, binding.recyclerGallery, 0);
        assertTrue(screens.waitUntil(() -> binding.btnNext.getVisibility() == View.VISIBLE, 5));
        binding.btnNext.performClick();

        // A failed load returns Home. The extra two-second idle, followed by the same check, shows
        // that no later navigation moves the app off Home.
        assertTrue(screens.waitUntil(() -> screens.destination() == R.id.navigation_home, 10));
        screens.idle(2000);
        assertEquals(R.id.navigation_home, screens.destination());
        assertEquals(screens.activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The view model keeps no bitmap after the failure.
        assertNull(gallery.getViewModel().getBitmap());
    }

    @Test
    public void backReturnsToTheSecondMenuOrPops() throws Exception {
        // The gallery is opened from Home, so back pops to Home.
        Screens screens = openGallery(mediaFolder(), "Manual", true);
        ((Gallery) screens.shown()).getBinding().btnBack.performClick();
        screens.idle(1000);
        assertEquals(R.id.navigation_home, screens.destination());

        // The second entry goes through secondHome's action, and this time back returns to
        // secondHome.
        screens.nav.navigate(R.id.secondHome);
        screens.idle(1000);
        screens.nav.navigate(R.id.action_secondHome_to_navigation_gallery);
        screens.idle(1000);
        ((Gallery) screens.shown()).getBinding().btnBack.performClick();
        screens.idle(1000);
        assertEquals(R.id.secondHome, screens.destination());
    }

    @Test
    public void cameraButtonWithPermissionOpensCameraForTheFeature() throws Exception {
        // With the camera permission granted, the click goes straight to Camera, and the feature
        // is passed on as its "target" argument.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens screens = openGallery(mediaFolder(), "Remove_Background", false);

        ((Gallery) screens.shown()).getBinding().cameraView.performClick();
        screens.idle(1000);

        assertEquals(R.id.camera, screens.destination());
        assertEquals("Remove_Background", screens.nav.getCurrentBackStackEntry().getArguments().getString("target"));
    }

    @Test
    public void refusedCameraFirstToastsThenOffersSettings() throws Exception {
        Screens screens = openGallery(mediaFolder(), "Manual", false);
        GalleryBinding binding = ((Gallery) screens.shown()).getBinding();
        // The images are waited for before the camera is tapped; the wait's result is not
        // asserted.
        screens.waitUntil(() -> count(binding.recyclerGallery) > 0, 10);

        // A first refusal only shows the permission_declined toast.
        binding.cameraView.performClick();
        screens.denyLastPermissionRequest();
        assertEquals(screens.activity.getString(R.string.permission_declined), ShadowToast.getTextOfLatestToast());

        // A second refusal shows a dialog titled permission_declined, while the gallery stays
        // current.
        binding.cameraView.performClick();
        screens.denyLastPermissionRequest();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screens.activity.getString(R.string.permission_declined),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(R.id.mainScreenContainer, screens.destination());
    }
}
