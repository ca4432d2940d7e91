/*
 * Drives the home screen. When its view is first created, it reads the "purchased" flag from
 * "MySharedPref" and either shows adsFallbackView (offline or purchased) or, when z() returns true
 * and RemoteConfig.homeNativeAdConfig is 1, loads a native ad into adsPlaceHolder. It then
 * launches OneTimeSetupCoroutine, clears "firstOpen" and starts an endless shake animator on the
 * flip image. A back press closes an open drawer; otherwise, when z() returns true, the first
 * press while "rating" is unset goes to the rating screen and later presses open the exit dialog,
 * which can load its own native ad and reuses AdCache.preloadedNative when present. isPurchased,
 * hitCount, shakeAnimator and the exit dialog fields carry state between these methods, and
 * onCleanup cancels the animator.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.u_2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import addata.NativeAdData;

import ads.AdExceptionHandler;
import ads.NativeAdLoader;
import ads.NativeLoadTask;

import base.BaseBindingFragment;

import common.RemoteConfig;

import contexts.JobContext;

import contracts.MultiplePermissionsContract;

import coroutines.DispatcherProvider;

import databinding.HomeBinding;
import databinding.MainActivityBinding;

import dialogs.DialogBuilder;

import events.SingleLiveEvent;

import listeners.CancelExitListener;
import listeners.ExitAdCallback;
import listeners.ExitConfirmListener;
import listeners.FlowObserver;
import listeners.HomeAdCallback;
import listeners.ShakeAnimatorListener;
import listeners.ShakeUpdateListener;

import results.ResultCallbacks;

import scheduling.IoDispatcher;

import scopes.ScopeFactory;

import shared.AdCache;
import shared.CoroutineLauncher;

import touch.IndexedTouchListener;

public final class HomeFragment extends BaseBindingFragment<HomeBinding> {
    public static final int STABLE = 0;

    /**
     * Read from the "purchased" preference in onViewCreatedOneTime and left false when there is no
     * context; both ad paths use it, the home one to show the fallback view and the exit dialog
     * one to hide its placeholder.
     */
    public boolean isPurchased;

    /**
     * Counts back presses that already went to the rating screen: 0 at first, set to 1 by
     * onBackPress, and nothing here resets it, so the back press offers the rating screen at most
     * once per fragment instance.
     */
    public int hitCount;

    /**
     * Null until onViewCreatedOneTime creates it.
     */
    public ValueAnimator shakeAnimator;

    /**
     * Both exit dialog fields are replaced on every displayExitDialog call, since that method
     * inflates a new view each time.
     */
    public AlertDialog exitDialog;

    public View exitDialogView;

    /**
     * Built once in the constructor from X with a MultiplePermissionsContract and
     * ResultCallbacks(4, this); openPermission hands it the permission names to request.
     */
    public final p_2 permissionLauncher;
    public boolean permissionGallery = true;
    public boolean permissionCamera = true;

    /**
     * Observed in initObservers through LiveDataObserverWrapper and FlowObserver.
     */
    public final SingleLiveEvent<Boolean> showExitDialog = new SingleLiveEvent<>();

    public HomeFragment() {
        super(R.layout.fragment_home);

        final TranslateAnimation shakeAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
        MultiplePermissionsContract requestMultiplePermissions = new MultiplePermissionsContract();

        permissionLauncher = (p_2) X(new ResultCallbacks(4, this), requestMultiplePermissions);
    }

    @Override
    public final void onBackPress() {
        MainActivity mainActivity = ((MainActivity) this.mainActivityLazy.getValue());
        View findDrawerWithGravity = ((MainActivityBinding) mainActivity.getBinding()).drawerLayout.f(8388611);
        // An open drawer only closes; the press goes no further to the rating or exit step below.
        if (findDrawerWithGravity != null ? DrawerLayout.n(findDrawerWithGravity) : false) {
            ((MainActivityBinding) mainActivity.getBinding()).drawerLayout.d();
            return;
        }

        if (!z()) return;
        // Any exception thrown while reading the preference, navigating or showing the dialog is
        // caught and dropped, so the press ends there without stopping the app.
        try {
            Context globalContext = getGlobalContext();
            boolean isRating = globalContext.getSharedPreferences("MySharedPref", 0).getBoolean("rating", false);
            // Example: with "rating" false and hitCount 0, the first press opens the rating screen
            // and sets hitCount to 1, so the next press shows the exit dialog; with "rating" true,
            // presses go straight to the exit dialog.
            if (!isRating && hitCount == 0) {
                hitCount = 1;
                navigateTo(com.jalbenex.objectremover.app.R.id.fragmentHome, com.jalbenex.objectremover.app.R.id.fragmentRating);
            } else {
                displayExitDialog();
            }
        } catch (Exception unused) {}
    }

    @Override
    public final void initObservers() {
        Context context = getContext();
        // Hides the premium button for purchased users; without a context the button keeps the
        // visibility its layout gives it.
        if (context != null && context.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false)) {
            ViewDataBinding file = dataBinding;
            ((HomeBinding) file).premiumButton.setVisibility(8);
        }
        SingleLiveEvent<Boolean> singleLiveEvent = showExitDialog;
        FlowObserver flowObserver = new FlowObserver(this);
        // Registered with the fragment itself as the owner, not its view lifecycle owner; the
        // wrapper passes each value on to FlowObserver.
        singleLiveEvent.observe(this, new LiveDataObserverWrapper(flowObserver));
    }

    @Override
    public final void onViewCreatedOneTime() {
        ViewDataBinding binding = dataBinding;
        ((HomeBinding) binding).setFragment(this);

        Context r2 = getContext();
        if (r2 != null) {
            isPurchased = r2.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false);
        }

        // Being offline or purchased shows the fallback view; being online and unpurchased with
        // z() false or a config other than 1 leaves both the fallback view and the ad placeholder
        // untouched.
        if (!appComponent.getNetworkMonitor().isInternetConnected() || isPurchased) {
            ViewDataBinding binding2 = dataBinding;
            ((HomeBinding) binding2).adsFallbackView.setVisibility(View.VISIBLE);
        } else {
            if (z()) {
                boolean adEnable = (RemoteConfig.homeNativeAdConfig == 1);
                if (adEnable) {
                    Log.d("AdsInformation", "Call Admob Native");

                    NativeAdLoader value = (NativeAdLoader) appComponent.nativeAdLoader.getValue();
                    FragmentActivity activity = getActivity();

                    ViewDataBinding binding3 = dataBinding;
                    FrameLayout layout = ((HomeBinding) binding3).adsPlaceHolder;

                    // The loader receives the config value and the purchase and network flags
                    // again, and reports back through HomeAdCallback.
                    value.loadNativeAd(activity, layout, getString(com.jalbenex.objectremover.app.R.string.admob_native_home_ids), RemoteConfig.homeNativeAdConfig, isPurchased, appComponent.getNetworkMonitor().isInternetConnected(), new HomeAdCallback(this));
                }
            }
        }
        // OneTimeSetupCoroutine is wrapped in n_2 together with this fragment's
        // LifecycleCoroutineScopeImpl and launched in that scope.
        LifecycleCoroutineScopeImpl impl = u_2.g(this);
        OneTimeSetupCoroutine setupCoroutine = new OneTimeSetupCoroutine(null);
        CoroutineLauncher.launch(impl, null, new androidx.lifecycle.n_2(impl, setupCoroutine, null), 3);

        Context r3 = getContext();
        if (r3 != null) {
            SharedPreferences sharedPreferences = r3.getSharedPreferences("MySharedPref", 0);
            // Marks that the app has been opened; apply writes asynchronously, so the value may
            // reach storage after this method returns.
            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
            if (sharedPreferencesEdit != null) sharedPreferencesEdit.putBoolean("firstOpen", false);
            if (sharedPreferencesEdit != null) sharedPreferencesEdit.apply();
        }

        ViewDataBinding binding4 = dataBinding;
        ((HomeBinding) binding4).flip.setOnTouchListener(new IndexedTouchListener(1, this));

        // Set up shake animation
        ViewDataBinding binding5 = dataBinding;
        final ShapeableImageView button = ((HomeBinding) binding5).flip;
        Animation shakeAnimation = new TranslateAnimation(-10f, 10f, 0f, 0f);
        shakeAnimation.setDuration(500);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setRepeatMode(Animation.REVERSE);

        // Each frame passes the animator's 0 to 1 value to ShakeUpdateListener for the flip image,
        // and ShakeAnimatorListener receives its start, repeat and end events.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0f, 1f);
        shakeAnimator = ofFloat; // Assign the ValueAnimator

        shakeAnimator.setDuration(500); // Duration of one shake cycle

        shakeAnimator.addUpdateListener(new ShakeUpdateListener(button));

        shakeAnimator.addListener(new ShakeAnimatorListener(button));

        // With infinite repeats the animator never finishes on its own; only the cancel in
        // onCleanup stops it.
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.start();
    }


    /**
     * Requests the camera permission when isCameraClick is true; otherwise it requests the image
     * permission, which is READ_MEDIA_IMAGES from API 33 (TIRAMISU) and WRITE_EXTERNAL_STORAGE
     * below it. Results reach the ResultCallbacks given in the constructor.
     */
    public final void openPermission(boolean isCameraClick) {
        if (isCameraClick) {
            permissionLauncher.a(new String[] {"android.permission.CAMERA"});
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.a(new String[] {"android.permission.READ_MEDIA_IMAGES"});
            } else {
                permissionLauncher.a(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        }
    }

    /**
     * Does nothing without a context. Each call inflates dialog_exit again, builds an AlertDialog
     * around it, shows it and wires the cancel and exit buttons, then may fill its
     * ads_place_holder with a native ad.
     */
    public final void displayExitDialog() {
        Context context = getContext();
        if (context != null) {
            LayoutInflater inflater = getLayoutInflater();
            exitDialogView = inflater.inflate(com.jalbenex.objectremover.app.R.layout.dialog_exit, null);
            DialogBuilder dialogBuilder = new DialogBuilder(context);
            dialogBuilder.a.i = exitDialogView;
            exitDialog = dialogBuilder.a();
            // Not cancelable, so the back key and touches outside the dialog leave it open.
            exitDialog.setCancelable(false);
            Dialog dialog = exitDialog;
            if (dialog != null) dialog.show();

            View view = exitDialogView;
            if (view != null) {
                MaterialButton btnCancel = view.findViewById(R.id.mb_cancel_Exit);
                if (btnCancel != null) btnCancel.setOnClickListener(new CancelExitListener(this));
            }
            View view2 = exitDialogView;
            if (view2 != null) {
                MaterialButton btnExit = view2.findViewById(R.id.mb_exit_Exit);
                if (btnExit != null) btnExit.setOnClickListener(new ExitConfirmListener(this));
            }

            // Ads here need z() to return true: config 0 only logs, 1 loads an AdMob native ad,
            // and any other value does nothing.
            if (z()) {
                if (RemoteConfig.exitNativeAdConfig != 0) {
                    if (RemoteConfig.exitNativeAdConfig == 1) {
                        Log.d("AdsInformation", "Call Admob Native");

                        NativeAdLoader value = (NativeAdLoader) appComponent.nativeAdLoader.getValue();
                        FragmentActivity activity = getActivity();
                        View view3 = exitDialogView;
                        // The dialog_exit layout must hold ads_place_holder as a FrameLayout, and
                        // this lookup runs before the try below.
                        View findViewById = view3.findViewById(R.id.ads_place_holder);
                        FrameLayout layout = (FrameLayout) findViewById;
                        String adIds = getString(com.jalbenex.objectremover.app.R.string.admob_native_exit_dialog);
                        int adEnable = RemoteConfig.exitNativeAdConfig;
                        boolean isAppPurchased = isPurchased;
                        boolean isInternetConnected = appComponent.getNetworkMonitor().isInternetConnected();
                        ExitAdCallback callback = new ExitAdCallback(this);
                        AdExceptionHandler exceptionHandler = new AdExceptionHandler(callback);
                        // Without an activity nothing is loaded and the callback is never called.
                        if (activity != null) {
                            try {
                                // Example: being online, adEnable 1, not purchased and a non-empty
                                // id string shows the placeholder; an empty id string alone is
                                // enough to hide it and report onAdFailed.
                                if (isInternetConnected && adEnable != 0 && !isAppPurchased && adIds.length() > 0) {
                                    layout.setVisibility(View.VISIBLE);
                                    // Use a native ad preloaded elsewhere before loading a new one
                                    NativeAdData preloaded = AdCache.preloadedNative;
                                    // The cached ad is moved into the loader and the cache is
                                    // cleared, so it is handed out only once; if the loader
                                    // already holds an ad, that ad is shown again instead of
                                    // loading a new one.
                                    if (preloaded != null) {
                                        value.nativeAd = preloaded;
                                        AdCache.preloadedNative = null;
                                        Log.d(value.logTag, "admob native onAdLoaded");
                                        value.showNativeAd(activity, layout, 4);
                                    } else if (value.nativeAd == null) {
                                        // Otherwise a fresh load runs in a new scope on the IO
                                        // dispatcher, with exceptionHandler, built around the same
                                        // callback, added to its context.
                                        IoDispatcher io = DispatcherProvider.io;
                                        CoroutineLauncher.launch(ScopeFactory.create(JobContext.Defaults.plus(io, exceptionHandler)), null,
                                                new NativeLoadTask(activity, adIds, value, callback, layout, 4, null), 3);
                                    } else {
                                        Log.e(value.logTag, "Native is already loaded");
                                        value.showNativeAd(activity, layout, 4);
                                    }
                                } else {
                                    layout.setVisibility(View.GONE);
                                    // Example message: "adEnable = 1, isAppPurchased = true,
                                    // isInternetConnected = true".
                                    Log.e(value.logTag, "adEnable = " + adEnable + ", isAppPurchased = " + isAppPurchased + ", isInternetConnected = " + isInternetConnected);
                                    callback.onAdFailed("adEnable = " + adEnable + ", isAppPurchased = " + isAppPurchased + ", isInternetConnected = " + isInternetConnected);
                                }
                            } catch (Exception e) {
                                // Failures hide the placeholder and report the message, which
                                // String.valueOf turns into "null" when the exception carries
                                // none.
                                layout.setVisibility(View.GONE);
                                Log.e(value.logTag, String.valueOf(e.getMessage()));
                                callback.onAdFailed(String.valueOf(e.getMessage()));
                            }
                        }
                    }
                } else {
                    // Remote Config is 0 means disable ads
                    Log.d("AdsInformation", "RemoteONFIG IS " + RemoteConfig.exitNativeAdConfig);
                }
            }
        }
    }

    @Override
    public final void onCleanup() {
        // Needed because shakeAnimator stays null if onViewCreatedOneTime never ran.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }
}
