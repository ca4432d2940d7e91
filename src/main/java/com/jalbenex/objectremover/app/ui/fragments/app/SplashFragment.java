/*
 * Runs the splash screen. When the view is first created, it reads the purchased flag and starts
 * an app update check. A static helper applies the remote config settings and defaults, fetches
 * the config, and then requests the splash interstitial and the first-launch languages native ad
 * according to the modes held in RemoteConfig. A main-thread handler posts launchRunnable on
 * resume and removes it on pause, so that runnable can only fire while the fragment is resumed.
 * navigateNextScreen reads the firstOpen preference, preloads an interstitial and routes either to
 * the first-open flow or to the home screen.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import a0.c2_2;
import a0.q0_2;

import ads.LoadNativeAdTask;
import ads.NativeAdExceptionHandler;
import ads.NativeAdManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.h_2;
import androidx.fragment.app.FragmentActivity;

import base.BaseBindingFragment;

import c7.nn;
import c7.qb_2;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import config.ConfigFetchListener;
import config.RemoteConfig;
import config.RemoteConfigController;

import databinding.FragmentSplashBinding;

import g2.l0_2;

import hd.k0_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import m9.s_2;

import o5.n_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import s7.l_2;

import ta.f_2;

import ui.FirstOpenDirections;
import ui.LanguageNativeCallback;
import ui.RemoteConfigCallback;
import ui.SplashInterstitialCallback;
import ui.UpdateCheckCallback;

import update.AppUpdateHelper;
import update.UpdateInfoListener;

public final class SplashFragment extends BaseBindingFragment<FragmentSplashBinding> {
    public static final int DEFAULT_MODE;
    /**
     * Set to true when RemoteConfig.splashInterstitial is anything other than 1, so the splash
     * interstitial is not requested.
     */
    public boolean skipInterstitial;
    /**
     * Set to true when the languages native mode is anything other than 1, or when the firstOpen
     * preference is already false.
     */
    public boolean skipNative;
    public int retryCount;
    /**
     * Cached by navigateNextScreen from the firstOpen preference, which defaults to true when the
     * key is absent.
     */
    public boolean firstOpen;
    /**
     * Created in onViewCreatedOneTime around the main activity, so it is null before the view is
     * first created.
     */
    public AppUpdateHelper appUpdateManager;
    /**
     * Read from the purchased preference in onViewCreatedOneTime and passed to both ad requests;
     * the native path refuses to load when it is true.
     */
    public boolean purchased;
    /**
     * Bound to the main looper so launchRunnable always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final h_2 launchRunnable = new h_2(2, this);

    static {
        DEFAULT_MODE = 0;
    }

    public SplashFragment() {
        super(R.layout.fragment_splash);
    }

    // Applies the remote config settings and defaults, fetches and activates the config,
    // then requests the splash interstitial and the languages native ad.
    public static final void loadConfigAndAds$lambda$12(SplashFragment this$0) {
        RemoteConfigController remoteConfigContr = (RemoteConfigController) this$0.appComponent.remoteConfigController.getValue();
        RemoteConfigCallback configCallback = new RemoteConfigCallback(this$0);
        s_2 dispatcher = s_2.INSTANCE;
        // Without a network connection, the callback receives false at once and nothing is
        // fetched, but the ad requests below still run.
        if (remoteConfigContr.network.isConnected()) {
            sa.h_2.a_2 settingsBuilder = new sa.h_2.a_2();
            settingsBuilder.b = 2L;
            sa.h_2 settings = new sa.h_2(settingsBuilder);
            sa.c_2 remoteConfig = remoteConfigContr.firebaseRemoteConfig;
            Executor executor = remoteConfig.c;
            l_2.c(new sa.a_2(remoteConfig, settings), executor);

            // Read the in-app defaults from res/xml/remote_config_defaults.
            sa.c_2 defaultsConfig = remoteConfigContr.firebaseRemoteConfig;
            Context context = defaultsConfig.a;
            HashMap<String, String> defaults = new HashMap<>();
            try {
                Resources resources = context.getResources();
                if (resources == null) {
                    Log.e("FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML.");
                } else {
                    XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                    // Walks the parser events once: a start tag records the current tag name, text
                    // under a key or value tag is kept, and the end of each entry tag stores the
                    // pair. For example, an entry holding key k and value v sets key to k and
                    // entryValue to v, then the closing entry tag puts k mapped to v into
                    // defaults.
                    int eventType = xml.getEventType();
                    String currentTag = null;
                    String key = null;
                    String entryValue = null;
                    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            currentTag = xml.getName();
                        } else if (eventType == XmlPullParser.END_TAG) {
                            if (xml.getName().equals("entry")) {
                                // An entry missing either its key text or its value text is logged
                                // and dropped rather than stored half-filled.
                                if (key != null && entryValue != null) {
                                    defaults.put(key, entryValue);
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag.");
                                }
                                // Reset after every entry so a key left from one entry cannot pair
                                // with the value of the next.
                                key = null;
                                entryValue = null;
                            }
                            // Cleared on every end tag, so text that appears between tags is not
                            // taken as a key or a value.
                            currentTag = null;
                        } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                            if (currentTag.equals("key")) {
                                key = xml.getText();
                            } else if (currentTag.equals("value")) {
                                entryValue = xml.getText();
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                            }
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            }
            // Stays null if the JSON conversion fails, in which case no defaults are stored.
            ta.e_2 defaultsContainer = null;
            try {
                defaultsContainer = new ta.e_2(new JSONObject(defaults), ta.e_2.f, new JSONArray(), new JSONObject());
            } catch (JSONException e) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                l_2.e(null);
            }
            if (defaultsContainer != null) {
                defaultsConfig.f.c(defaultsContainer).p(dispatcher, new c2_2());
            }

            // Fetch respecting the stored minimum fetch interval, then activate.
            sa.c_2 fetchConfig = remoteConfigContr.firebaseRemoteConfig;
            com.google.firebase.remoteconfig.internal.a_2 fetchHandler = fetchConfig.g;
            // Uses the saved minimum_fetch_interval_in_seconds preference, falling back to the
            // handler's static i when nothing has been saved.
            long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds",
                    com.google.firebase.remoteconfig.internal.a_2.i);
            // The chained steps run in order, and ConfigFetchListener receives the final outcome
            // together with the controller and configCallback.
            fetchHandler.e.b().h(fetchHandler.c, new f_2(fetchHandler, minimumFetchInterval))
                    .p(dispatcher, new q0_2())
                    .p(fetchConfig.c, new n_2(fetchConfig))
                    .c(new ConfigFetchListener(remoteConfigContr, configCallback));
        } else {
            configCallback.onResult(Boolean.FALSE);
        }
        // Both ad requests are skipped once the fragment is detached, because getString and
        // requireContext need a host.
        if (this$0.isAdded()) {
            // Only mode 1 requests the interstitial; 0 and every other value mark it skipped, and
            // 0 is also logged as restricted.
            int splashMode = RemoteConfig.splashInterstitial;
            if (splashMode == 0) {
                Log.d("AdsInformation", "Restricted");
                this$0.skipInterstitial = true;
            } else if (splashMode != 1) {
                this$0.skipInterstitial = true;
            } else {
                Log.d("AdsInformation", "Call Admob Splash Interstitial");
                // Passes the mode, the purchase flag and the current connectivity along with
                // SplashInterstitialCallback for this fragment.
                this$0.appComponent.interstitialManager()
                        .loadAndShow(this$0.getActivity(), this$0.getString(R.string.admob_interstitial_splash_ids),
                                RemoteConfig.splashInterstitial, this$0.purchased,
                                this$0.appComponent.networkMonitor().isConnected(),
                                new SplashInterstitialCallback(this$0));
            }
            // Follows the same rule as the interstitial: only mode 1 goes on toward the native ad.
            int nativeMode = RemoteConfig.languagesNative;
            if (nativeMode == 0) {
                this$0.skipNative = true;
            } else if (nativeMode != 1) {
                this$0.skipNative = true;
            } else {
                Context globalContext = this$0.requireContext();
                SharedPreferences prefs = globalContext.getSharedPreferences("MySharedPref", 0);

                // The languages native ad is only requested on the first launch.
                if (prefs.getBoolean("firstOpen", true)) {
                    NativeAdManager nativeManager = (NativeAdManager) this$0.appComponent.nativeAdManager.getValue();
                    FragmentActivity activity = this$0.getActivity();
                    String adIds = this$0.getString(R.string.admob_native_languages_ids);
                    int mode = RemoteConfig.languagesNative;
                    boolean purchased = this$0.purchased;
                    boolean connected = this$0.appComponent.networkMonitor().isConnected();
                    LanguageNativeCallback nativeCallback = new LanguageNativeCallback(this$0);
                    Log.d("AdsInformation", "Call Admob Native");
                    NativeAdExceptionHandler exceptionHandler = new NativeAdExceptionHandler(nativeCallback);

                    // Without an activity, no request is made and no callback is called.
                    if (activity == null) return;

                    try {
                        // Reports failure through nativeCallback instead of loading if there is no
                        // network, the mode is 0, the app is purchased, qb_2.q0 is already set or
                        // the ad id string is empty.
                        if (!connected || mode == 0 || purchased || qb_2.q0 || adIds.isEmpty()) {
                            Log.e(nativeManager.tag, "Internet not Connected or App is Purchased or ad is not active from Firebase");
                            nativeCallback.onFailed("Internet not Connected or App is Purchased or ad is not active from Firebase");
                            return;
                        }

                        // The flag is set before qb_2.n0 is checked. It is cleared again if n0
                        // already holds a value or if anything below throws, so after this block
                        // it stays true only when LoadNativeAdTask was launched.
                        qb_2.q0 = true;
                        if (qb_2.n0 != null) {
                            qb_2.q0 = false;
                            Log.e(nativeManager.tag, "Native is already loaded");
                            return;
                        }

                        // Passes k0_2.b combined with exceptionHandler, which wraps
                        // nativeCallback, when starting LoadNativeAdTask.
                        md.b_2 ioDispatcher = k0_2.b;
                        nn.k(l0_2.d(sc.f_2.a_2.a(ioDispatcher, exceptionHandler)), null,
                                new LoadNativeAdTask(activity, adIds, nativeManager, nativeCallback, null), 3);

                    } catch (Exception e) {
                        // Clearing the flag on failure lets a later call try the load again; the
                        // exception message is also sent to the callback.
                        qb_2.q0 = false;
                        Log.e(nativeManager.tag, String.valueOf(e.getMessage()));
                        nativeCallback.onFailed(String.valueOf(e.getMessage()));
                    }
                } else {
                    this$0.skipNative = true;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posting on every resume pairs with the removal in onPause, so a post that has not yet
        // run is dropped when the fragment pauses.
        handler.post(launchRunnable);
    }

    @Override
    public final void onPause() {
        // Must pass the same launchRunnable instance posted in onResume for the pending post to be
        // removed.
        handler.removeCallbacks(launchRunnable);
        super.onPause();
    }

    @Override
    public final void onViewCreatedOneTime() {
        // The cast requires the lazily supplied main activity to be a MainActivity.
        appUpdateManager = new AppUpdateHelper((MainActivity) mainActivity.getValue());
        Context context = getContext();
        if (context != null) {
            // Defaults to false when the key is missing, and stays false when there is no context.
            purchased = context.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false);
        }
        AppUpdateHelper updateHelper = appUpdateManager;
        // updateType is set to 1 before the update check starts, and the result goes to
        // UpdateInfoListener with UpdateCheckCallback for this fragment.
        updateHelper.updateType = 1;
        UpdateCheckCallback onAppUpdateState = new UpdateCheckCallback(this);
        ((y8.b_2) updateHelper.playUpdateManager.getValue()).b().c(new UpdateInfoListener(updateHelper, onAppUpdateState));
    }

    public final void navigateNextScreen() {
        Context context = getContext();
        if (context != null) {
            // firstOpen defaults to true, so an install with no saved preference takes the
            // first-open route; nothing happens at all without a context.
            firstOpen = context.getSharedPreferences("MySharedPref", 0).getBoolean("firstOpen", true);
            // An interstitial is preloaded before either navigation so it can be ready on the next
            // screen.
            appComponent.interstitialManager().preload(requireActivity(), new nn());
            if (firstOpen) {
                // A first launch goes through FirstOpenDirections with the argument true;
                // otherwise the home action from the splash destination is used.
                navigateDirections(R.id.fragmentSplash, new FirstOpenDirections(true));
            } else {
                navigateAction(R.id.fragmentSplash, R.id.action_fragmentSplash_to_fragmentHome);
            }
        }
    }

    /**
     * Does no work on this screen.
     */
    @Override
    public final void onSetupUi() {
    }

    /**
     * Does no work, so this screen has no previous page to return to.
     */
    @Override
    public final void goToPreviousPage() {
    }

    /**
     * No resources are held that need releasing.
     */
    @Override
    public final void onReleaseResources() {
    }
}
