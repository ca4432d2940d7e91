/*
 * Opens Preview the way an editor's done action would. It starts MainActivity, puts a 60 by 40 red
 * bitmap and the shouldSave flag into the current fragment's BitmapHolder, then navigates to
 * preview. Saved files land under Pictures/Object Remover in MediaStoreStandIn's folder. That
 * folder may still hold files from earlier tests, so the tests compare the list of names before
 * and after. ViewHelpersKt.setRatingDialogSlot controls whether the rating dialog appears, and
 * tearDown sets it back to 0 along with stopping Koin.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import app.tasks.ViewHelpersKt;
import di.AppPreferencesHolder;
import storage.AdsRepository;
import mediastore.MediaStoreStandIn;
import viewmodel.BitmapHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Preview: shows the result, saves an editor's result to the media store, shares it, moves on, asks for a rating. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * These are set by startApp and read by openPreview, current() and the assertions.
     */
    private MainActivity activity;
    private NavController navController;
    private NavHostFragment host;
    /**
     * The photo is solid red, so the saved PNG's first pixel can be checked against Color.RED.
     */
    private Bitmap photo;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServices();
        photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
    }

    @After
    public void tearDown() {
        // The slot goes back to 0 so that a slot of 1, set by the rating test, does not make the
        // dialog appear in the next test.
        ViewHelpersKt.setRatingDialogSlot(0);
        TestSupport.stopKoin();
    }

    /** Starts the app, then opens Preview as an editor's done action does (shouldSave set, result in the holder). */
    private Preview openFromEditor(boolean shouldSave) {
        startApp();
        return openPreview(shouldSave);
    }

    private void startApp() {
        activity = Screens.startActivity();
        host = Screens.navHost(activity);
        navController = host.getNavController();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /**
     * The bitmap and flag are set before navigating, so Preview finds them when it is created. The
     * assertSame checks below show that Preview reads the same holder instance.
     */
    private Preview openPreview(boolean shouldSave) {
        BitmapHolder holder = ((BaseFragment<?>) current()).getViewModel();
        holder.setBitmap(photo);
        holder.getShouldSave().setValue(shouldSave);
        navController.navigate(R.id.preview);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (Preview) current();
    }

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static File savedFolder() {
        return new File(MediaStoreStandIn.folder(), "Pictures/Object Remover");
    }

    /**
     * File.list() returns null while the folder does not exist yet, and this turns it into an
     * empty list so the before-and-after comparison works on a first run.
     */
    static List<String> savedNames() {
        String[] names = savedFolder().list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    @Test
    public void editorResultShowsAndIsSavedAsPngInTheMediaStore() throws Exception {
        // READ_MEDIA_IMAGES is what lets the save go ahead; the next test leaves it out and
        // expects no file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<String> before = savedNames();

        Preview preview = openFromEditor(true);
        String saved = activity.getString(R.string.msg_save_successful);
        // The wait allows up to 30 for the success toast.
        Screens.waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 30);

        // Preview shows the very bitmap instance placed in the holder.
        assertSame(photo, ((BitmapDrawable) preview.getBinding().filterView.getDrawable()).getBitmap());
        List<String> added = savedNames();
        // Removing the earlier names leaves only the new files: exactly one, named Object_Remover_
        // followed by digits and .png.
        added.removeAll(before);
        assertEquals(1, added.size());
        assertTrue(added.get(0), added.get(0).matches("Object_Remover_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(new File(savedFolder(), added.get(0)).getPath());
        // Decoding the file and finding red at the first pixel shows the photo's content was
        // written.
        assertEquals(Color.RED, png.getPixel(0, 0));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        Screens.png(activity.getWindow().getDecorView(), "preview");
    }

    @Test
    public void withoutStoragePermissionNothingIsSaved() throws Exception {
        List<String> before = savedNames();
        openFromEditor(true);
        // The idle and the short sleep give a save time to finish; an unchanged name list means no
        // file was added.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(before, savedNames());
    }

    @Test
    public void shareWritesTheCacheFileAndOffersItThroughTheFileProvider() {
        // shouldSave is false here, so no save runs alongside the share.
        Preview preview = openFromEditor(false);

        // overlayView is the share button: it writes Object_Remover.png into the cache directory
        // and offers it through the app's FileProvider authority.
        preview.getBinding().overlayView.performClick();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalbenex.objectremover.app.provider", uri.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "Object_Remover.png").length() > 0);
    }

    /** Navigation happens at the click; each screen is left again before it runs (their own tests drive them). */
    @Test
    public void premiumEditAndCloseLeadWhereTheyShould() {
        Preview preview = openFromEditor(false);
        // For an unpaid user the premium button is visible.
        assertEquals(android.view.View.VISIBLE, preview.getBinding().secondaryButton.getVisibility());

        preview.getBinding().secondaryButton.performClick();
        assertEquals(R.id.premiumGeneral, navController.getCurrentDestination().getId());
        // Each click navigates at once, and popBackStack returns to Preview before the next click.
        navController.popBackStack();

        preview.getBinding().primaryButton.performClick();
        assertEquals(R.id.colorCorrection, navController.getCurrentDestination().getId());
        // Going on to colorCorrection keeps the same bitmap in the shared view model.
        assertSame(photo, preview.getViewModel().getBitmap());
        navController.popBackStack();

        preview.getBinding().thumbnailView.performClick();
        assertEquals(R.id.navigation_home, navController.getCurrentDestination().getId());
    }

    @Test
    public void premiumIsHiddenForAPaidUser() {
        startApp();
        AdsRepository premium = AppPreferencesHolder.getComponent().getPreferences();
        // The premium flag is set before Preview is created so the button is hidden from the
        // start. The finally block clears it even if the assertion fails.
        premium.setPremium(true);
        try {
            Preview preview = openPreview(false);
            assertEquals(android.view.View.GONE, preview.getBinding().secondaryButton.getVisibility());
        } finally {
            premium.setPremium(false);
        }
    }

    @Test
    public void ratingIsKeptAndNotAskedAgain() {
        // A slot of 1, set before Preview opens, makes the rating dialog show.
        ViewHelpersKt.setRatingDialogSlot(1);
        Preview preview = openFromEditor(false);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5f);
        dialog.findViewById(R.id.btn_rate).performClick();

        assertFalse(dialog.isShowing());
        SharedPreferences prefs = preview.getDiComponent().getPreferences().getSharedPreferences();
        // The rating is stored as a float, 5, under "rating", and showRatingDialog is set to false
        // so the dialog is not shown again.
        assertEquals(5f, prefs.getFloat("rating", 0f), 0f);
        assertFalse(prefs.getBoolean("showRatingDialog", true));
    }
}
