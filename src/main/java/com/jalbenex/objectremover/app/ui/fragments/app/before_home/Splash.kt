/*
 * Drives the splash screen. Premium users go straight to navigation, while others first request a
 * consent-info update and then poll for consent before any ads load. checkConsent re-posts itself
 * on the main-looper handler every second until consentReady is true or eight checks have run,
 * then calls loadBanner, whose body runs only once. loadBanner shows a collapsible banner,
 * requests the splash interstitial and, depending on splashNativeSlot, a native ad. showInterAd
 * picks the next destination from the premium and restricted preferences, and
 * ConsentFormShowAction either shows the loaded consent form or reports the consent result to
 * ConsentCallbacks.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home

import app.ads.AdManager
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.navigation.ActionOnlyNavDirections
import callbacks.SplashNativeCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.CollapsiblePositionType
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import consent.ConsentManager
import consentcallbacks.ConsentDismissListener
import consentcallbacks.ConsentFailureCallback
import app.tasks.splashNativeSlot
import app.mlkit.convert.MlKitResultConverter
import app.databinding.FrameBaseBinding2
import di.AppPreferencesHolder
import app.camera.DispatchingCallback
import app.dispatch.TaggedDispatcher
import tasks.SplashTask

class Splash() : BaseFragment<FrameBaseBinding2>(R.layout.fragment_splash) {

    var consentFlag = false
    /**
     * Set true whenever no native ad will be requested, which is slot 0 or any value other than 1.
     */
    var splashNativeDone = false
    @JvmField
    var consentReady = false
    /**
     * Counts polls. Once it reaches 8, the banner loads even if consent is not ready.
     */
    var consentChecks = 0
    @JvmField
    var interShown = false
    /**
     * Bound to the main looper, so every posted task, including the consent retries and
     * loadBannerTask, runs on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val loadBannerTask = SplashTask(this, 3)


    private val admobBannerAds by lazy { AdManager() }

    /**
     * Cleared on the first pass through loadBanner, so any later call does nothing.
     */
    private var bannerPending = true

    fun loadBanner() {
        if (isAdded && bannerPending) {
            bannerPending = false
            Log.i("AdsInfo", "loadBanner Splash")
            admobBannerAds.showBanner(
                activity = mainActivity,
                adContainer = binding.rootFrame,
                adUnitId = resources.getString(R.string.BANNER_COLLAPSIBLE),
                slotPos = 1,
                isPremium = AppPreferencesHolder.component.preferences.isPremium(),
                isNetworkAvailable = AppPreferencesHolder.component.internetManager.isInternetConnected(),
                CollapsiblePositionType.none,
                MlKitResultConverter(21)
            )
            handler.post(loadBannerTask)


            if (!isAdded) return

            Log.d("AdsInformation", "Call Admob Splash OpenApp")
            diComponent.adsManager.showInterstitial(
                globalActivity,
                resources.getString(R.string.INTER_SPLASH),
                1,
                diComponent.preferences.isPremium(),
                diComponent.internetManager.isInternetConnected(),
                TaggedDispatcher(
                    this, 10
                )
            )

            // Slot 1 loads a native ad whose unit depends on the restricted preference. Slot 0 and
            // any other value mark the native step as done without a request.
            when (splashNativeSlot) {
                0 -> {
                    Log.d("AdsInformation", "Restricted Splash Native")
                    splashNativeDone = true
                }

                1 -> {
                    var nativeAdUnitId = if (diComponent.preferences.isRestricted())
                        getString(R.string.NATIVE_LANGUAGE_RESTRICTED)
                    else getString(R.string.NATIVE_OPEN_APP)
                    diComponent.admobNativeAdsHolder.value.loadNativeAd(
                        activity,
                        nativeAdUnitId,
                        splashNativeSlot,
                        diComponent.preferences.isPremium(),
                        diComponent.internetManager.isInternetConnected(),
                        SplashNativeCallback(
                            this, 19
                        )
                    )
                }

                else -> {
                    splashNativeDone = true
                }
            }
        }

    }

    fun checkConsent() {
        // Trace: the first call comes from setupViews at t=0 and raises the count to 1. If consent
        // never becomes ready, the eighth check runs at about 7 s and leaves the count at 8. The
        // ninth call, at about 8 s, then takes the else branch and loads the banner anyway.
        if ( consentChecks < 8) {
            try {
                consentChecks++
                if (consentReady) {
                    Log.i("AdsInformation", "Consent Check Complete")
                    handler.removeCallbacks(SplashTask(this, 0))
                    loadBanner()
                } else {
                    Log.i("AdsInformation", "Consent not loaded yet")
                    handler.removeCallbacks(SplashTask(this, 1))
                    // Retries one second later through retryConsentTask, which just calls
                    // checkConsent again.
                    handler.postDelayed(
                        retryConsentTask,
                        1000L
                    )
                }
            } catch (e: Exception) {
                // An exception ends this round without scheduling another check.
                Log.e("AdsInformation", e.message.toString())
            }
        } else {
            Log.i("AdsInformation", "Consent Check Complete")
            handler.removeCallbacks(SplashTask(this, 2))
            loadBanner()
        }
    }

    @JvmField
    val retryConsentTask = Runnable { checkConsent() }

    override fun setupViews() {
        // Premium users skip the consent request and the banner path and go straight to
        // showInterAd.
        if (diComponent.preferences.isPremium()) {
            showInterAd()
        } else {
            val activity: Activity = globalActivity

            val consentManager = ConsentManager()
            consentManager.activity = activity
            consentManager.callbacks = ConsentCallbacks(this, consentManager)

            // Debug settings are built but not passed to the consent request.
            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("66E0674411126F5A0FA53BCAED904F56")
                .build()

            Log.d("consent_tag", "Release parameters setTagForUnderAgeOfConsent")


            // Users are not tagged as under the age of consent.
            val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .build()

            // The consent information is stored on the manager before the update request is made.
            // Both the result callback and the failure callback receive the manager.
            consentManager.consentInformation =
                UserMessagingPlatform.getConsentInformation(activity).also {
                    Log.d("consent_tag", "All is OK not Reset in release")
                    Log.d("consent_tag", "Consent ready for initialization")
                    it.requestConsentInfoUpdate(
                        activity, params,
                        DispatchingCallback(5, consentManager, it),
                        ConsentFailureCallback(consentManager)
                    )
                }

            // Polling starts immediately rather than waiting for the update callbacks.
            checkConsent()
        }

    }


    /** Queues work that follows the consent answer (showing the form) on the splash's handler. */
    fun runAfterConsent(action: () -> Unit) {
        // Posting defers the action until the main-thread queue reaches it, instead of running it
        // inside the caller.
        handler.post { action() }
    }

    fun showInterAd() {
        // Runs only while interShown is false. This method does not set the flag itself.
        if ( !interShown ) {
            onViewCreatedOneTime {
                if (!diComponent.preferences.isPremium()){
                    diComponent.adsManager.showInterstitial(globalActivity,
                        MlKitResultConverter(22)
                    )
                }
            }


            // Premium users go to explore. Others go to the language screen, through a different
            // action when they are restricted.
            if (diComponent.preferences.isPremium()) {
                navigateTo(
                    R.id.frame_base_2,
                    ActionOnlyNavDirections(R.id.action_splash_advance_to_explore)
                )
            } else {

                if (diComponent.preferences.isRestricted()) {
                    navigateTo(
                        R.id.frame_base_2,
                        ActionOnlyNavDirections(R.id.action_splash_to_language_top)
                    )
                } else {
                    navigateTo(
                        R.id.frame_base_2,
                        ActionOnlyNavDirections(R.id.action_splash_advance_to_language_top)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app-open ad manager is released when the splash is destroyed.
        diComponent.appOpenAdManager.release()
    }
}

/** Shows the loaded consent form, or reports the consent state right away when no form is loaded. */
internal class ConsentFormShowAction(private val consentManager: ConsentManager) : () -> Unit {
    override fun invoke() {
        Log.i("consent_tag", "consent form show")
        // When no form is loaded the consent state is reported right away instead. With no
        // callback set, nothing is reported.
        val consentForm = consentManager.consentForm
        if (consentForm != null) {
            consentForm.show(consentManager.activity as Activity, ConsentDismissListener(consentManager))
        } else {
            val callback = consentManager.callbacks as ConsentCallbacks?
            callback?.onConsentResult(consentManager.consentResult())
        }
    }
}
