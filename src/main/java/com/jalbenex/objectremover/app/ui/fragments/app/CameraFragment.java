/*
 * Camera screen that leaves through popBackFrom(R.id.fragmentCamera) when hasBackCamera returns
 * false or throws, when z() is false, or on close or back press. Q runs the blocking back-camera
 * check and then registers CameraProviderReadyTask on the main executor for the provider future.
 * It also reshows a loading dialog if cameraJob is still active. J and O both dismiss that dialog,
 * and O also cancels cameraJob. isPurchased is read from preferences in initBinding and passed by
 * initViews to the interstitial call, so initViews sees false unless initBinding ran first.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.camera.core.f_2;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.p_2;

import com.jalbenex.objectremover.app.R;

import java.util.concurrent.ExecutionException;

import ads.AdConfig;
import base.BaseBindingFragment;
import base.DelayUtils;
import bindings.FragmentCameraBinding;
import camera.CameraProviderReadyTask;
import camera.LensSelector;
import compat.ContextHelper;
import contracts.StartForResultContract;
import coroutines.ActiveTask;
import coroutines.CancellableJob;
import coroutines.LaunchedJob;
import futures.ListenableResult;
import results.CameraResultCallback;
import runtime.NullChecks;
import screens.CameraDelayedCheck;
import screens.CameraInterstitialCallback;

public final class CameraFragment extends BaseBindingFragment<FragmentCameraBinding> {
    public static String TAG;

    public f_2 cameraUseCase;
    /**
     * Cancelled in O; Q reshows the loading dialog while it is active.
     */
    public LaunchedJob cameraJob;
    /**
     * Replaced by each showLoadingDialog call; J and O dismiss only the latest one.
     */
    public AlertDialog loadingDialog;
    public final p_2 settingsLauncher;

    public boolean isPurchased;

    public CameraFragment() {
        super(R.layout.fragment_camera);
        final StartForResultContract contract = new StartForResultContract();
        this.settingsLauncher = (p_2) X(new CameraResultCallback(this), contract);
    }

    /**
     * Runs CameraDelayedCheck for the given fragment after a 1000 ms delay.
     */
    public static final void scheduleCameraCheck(CameraFragment fragment) {
        DelayUtils.runDelayed(1000L, new CameraDelayedCheck(fragment));
    }

    /**
     * Blocks on the provider future with get(), hence the checked exceptions. Filtering what
     * provider.e.a.a() returns with DEFAULT_BACK_CAMERA gives true if nothing is thrown; an
     * IllegalArgumentException gives false.
     */
    public static boolean hasBackCamera(Context context) throws InterruptedException, ExecutionException {
        Object obj = ProcessCameraProvider.getInstance(context).get();
        NullChecks.checkNotNullValue(obj, "getInstance(context).get()");
        ProcessCameraProvider provider = (ProcessCameraProvider) obj;
        LensSelector selector = LensSelector.DEFAULT_BACK_CAMERA;
        NullChecks.checkNotNullValue(selector, "DEFAULT_BACK_CAMERA");
        try {
            selector.filter(provider.e.a.a());
            return true;
        } catch (IllegalArgumentException unused) {
            return false;
        }
    }

    @Override
    public final void J() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.J();
    }

    @Override
    public final void O() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        CancellableJob job = this.cameraJob;
        if (job != null) {
            // A null argument cancels the job without a cause.
            job.cancel(null);
        }
        a0_3 = true;
    }

    @Override
    public final void Q() {
        super.Q();
        // With z() false the camera work is skipped and the screen is left at once.
        if (z()) {
            // Leaves the screen when there is no back camera or the camera setup fails.
            try {
                Context context = getContext();
                if (context != null) {
                    try {
                        // popBackFrom does not end Q, so after either pop-back branch the provider
                        // listener below is still registered.
                        if (!hasBackCamera(context)) {
                            popBackFrom(R.id.fragmentCamera);
                        }
                    } catch (Exception unused) {
                        popBackFrom(R.id.fragmentCamera);
                    }
                    ListenableResult future = ProcessCameraProvider.getInstance(context);
                    // The listener task gets the future, 2 and this fragment, and runs on the
                    // context's main executor.
                    future.addListener(new CameraProviderReadyTask(future, 2, this), ContextHelper.mainExecutor(context));
                }
            } catch (RuntimeException unused2) {
                popBackFrom(R.id.fragmentCamera);
            }
            ActiveTask task = this.cameraJob;
            // A null or finished job shows no dialog.
            if (task != null && task.isActive()) {
                showLoadingDialog();
            }
            return;
        }
        popBackFrom(R.id.fragmentCamera);
    }

    @Override
    public final void initViews() {
        if (z()) {
            // Mode 1 shows an interstitial with the gallery ad ids, the purchase flag and current
            // connectivity. Mode 0 only logs Restricted, and any other mode returns without
            // logging.
            int mode = AdConfig.interstitialMode;
            if (mode != 0) {
                if (mode != 1) {
                    return;
                }
                Log.d("AdsInformation", "Call Admob Splash Interstitial");
                adManager.interstitials().showInterstitial(p(), getString(R.string.admob_interstitial_gallery_ids), AdConfig.interstitialMode, this.isPurchased, adManager.network().isConnected(), new CameraInterstitialCallback(this));
                return;
            }
            Log.d("AdsInformation", "Restricted");
        }
    }

    @Override
    public final void initBinding() {
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentCameraBinding) viewDataBinding).setFragment(this);
        Context context = getContext();
        if (context != null) {
            // MySharedPref is opened in private mode (0), and a missing purchased key reads as
            // false.
            this.isPurchased = context.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false);
        }
    }

    public final void showLoadingDialog() {
        Context context = getContext();
        // Without a context no dialog is built and any previous loadingDialog reference is kept.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            NullChecks.checkNotNullValue(inflater, "this.layoutInflater");
            View inflate = inflater.inflate(R.layout.loading_dialog, null);
            NullChecks.checkNotNullValue(inflate, "inflater.inflate(R.layout.loading_dialog, null)");
            builder.setCancelable(false);
            builder.setView(inflate);
            AlertDialog create = builder.create();
            this.loadingDialog = create;
            if (create != null) {
                Window window = create.getWindow();
                if (window != null) {
                    // -2 is WRAP_CONTENT for both width and height, which sizes the window to the
                    // loading layout.
                    window.setLayout(-2, -2);
                }
            }
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public final void onCloseClicked() {
        popBackFrom(R.id.fragmentCamera);
    }

    @Override
    public final void onBackPressed() {
        popBackFrom(R.id.fragmentCamera);
    }
}
