/*
 * Drives the Camera screen under Robolectric. Each test grants the camera permission, starts
 * MainActivity and lets start-up settle, then navigates to the camera destination with a "target"
 * argument that names the feature whose editor should get the photo. System properties named by
 * CameraStandIn choose the lenses on offer and the image a capture yields, so a test sets them
 * before openCamera. tearDown clears them and stops Koin, so each test starts from the defaults
 * and a fresh dependency graph. The assertions cover the bound camera, the torch, where capture
 * leads and how failures are handled.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.CameraStandIn;
import androidx.camera.core.TorchState;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Camera (reached from Gallery's camera button with the feature as target): preview, torch, switch, capture. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Both are set by openCamera and read by current() and the assertions, so they are null until
     * openCamera has run.
     */
    private NavController navController;
    private NavHostFragment host;

    @After
    public void tearDown() {
        // System properties outlive the test, so a "front"-only lens list or a missing image would
        // otherwise carry into the next test.
        System.clearProperty(CameraStandIn.LENSES_PROPERTY);
        System.clearProperty(CameraStandIn.IMAGE_PROPERTY);
        TestSupport.stopKoin();
    }

    /**
     * The permission is granted before the activity starts so the camera can bind without a
     * prompt. The ten-second idle lets start-up navigation finish before the camera is pushed. The
     * one-second idle after navigate lets the fragment be created and bind. Callers cast the
     * returned fragment to Camera.
     */
    private Fragment openCamera(String target) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Screens.startActivity();
        host = Screens.navHost(activity);
        navController = host.getNavController();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Bundle args = new Bundle();
        args.putString("target", target);
        navController.navigate(R.id.camera, args);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return current();
    }

    /**
     * The host's primary navigation fragment is the destination now on screen.
     */
    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void captureHandsThePhotoOnAndGoesToTheTargetsEditor() throws Exception {
        // Target "Manual" means a successful capture should end on manualEditor.
        Camera camera = (Camera) openCamera("Manual");
        assertNotNull(camera.getBoundCamera());
        Screens.png(camera.requireActivity().getWindow().getDecorView(), "camera");

        // imageView1 is the capture button, and the wait allows up to 30 for the navigation away
        // from the camera.
        camera.getBinding().imageView1.performClick();
        Screens.waitUntil(() -> navController.getCurrentDestination().getId() != R.id.camera, 30);

        assertEquals(R.id.manualEditor, navController.getCurrentDestination().getId());
        // The photo is read back from the camera's view model, where the capture put it before
        // navigating; its size is the 320 by 240 the capture produced.
        Bitmap photo = camera.getViewModel().getBitmap();
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
    }

    @Test
    public void torchTogglesOnTheBackCameraAndSwitchingToFrontHidesIt() throws Exception {
        // Target "Editor" is enough here because this test never captures.
        Camera camera = (Camera) openCamera("Editor");
        View torch = camera.getBinding().imageView3;

        // imageView3 is the torch toggle: on the default back lens one click sets flashOn, swaps
        // the icon to flash_on and turns the bound camera's torch on.
        torch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(camera.getFlashOn());
        assertEquals(R.drawable.flash_on, Shadows.shadowOf(((android.widget.ImageView) torch).getDrawable()).getCreatedFromResId());
        assertEquals(TorchState.ON, (int) camera.getBoundCamera().getCameraInfo().getTorchState().getValue());

        // imageView4 switches to the front lens, which has no flash unit, so flashOn is reset and
        // the torch button is hidden with INVISIBLE.
        camera.getBinding().imageView4.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(camera.getFlashOn());
        assertEquals(View.INVISIBLE, torch.getVisibility());
        assertFalse(camera.getBoundCamera().getCameraInfo().hasFlashUnit());

        // imageView2 leaves the camera; the expected destination afterwards is
        // splash_language_mid.
        camera.getBinding().imageView2.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.id.splash_language_mid, navController.getCurrentDestination().getId());
    }

    @Test
    public void failedCaptureClosesTheProgressAndStaysOnTheCamera() throws Exception {
        // Pointing the capture image at a file that does not exist makes the capture fail.
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, "no-such-photo.jpg");
        Camera camera = (Camera) openCamera("Editor");

        camera.getBinding().imageView1.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // On failure the progress dialog is dismissed, something_went_wrong is toasted and the
        // camera stays current.
        assertFalse(camera.getLoadingDialog().isShowing());
        assertEquals(camera.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.camera, navController.getCurrentDestination().getId());
    }

    @Test
    public void deviceWithoutBackCameraLeavesTheScreen() {
        // With only a front lens the screen navigates away as soon as it opens, so the result is
        // not cast to Camera.
        System.setProperty(CameraStandIn.LENSES_PROPERTY, "front");
        openCamera("Editor");
        assertEquals(R.id.splash_language_mid, navController.getCurrentDestination().getId());
    }
}
