package com.jalbenex.objectremover.app.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import app.ads.AdManager
import app.mlkit.convert.MlKitResultConverter
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.CollapsiblePositionType
import di.AppPreferencesHolder
import app.ads.RemoteConfigLoader
import unnamed.zxc
import viewmodels.TimerViewModel

class MainActivity : BaseActivity() {
    private var adsEnabled = false
    val viewModel: TimerViewModel by viewModels()
    private val admobBannerAds: AdManager by lazy {
        AdManager()
    }

    /** BaseActivity shows activity_main, whose nav host starts the nav graph at Splash. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.startTimer(adIntervalMillis)
    }

    override fun onDestroy() {
        adManager = null
        super.onDestroy()
    }

    companion object {
        const val initialCount = 0

        // Native initialization of this class
        init {
            // Runs once when the class is loaded, before any instance exists to call the external
            // methods.
            zxc.classes3Init0(5)
        }
    }

    private var adManager: RemoteConfigLoader? = null

    private var interstitialShown = false

    /** Whether the screens are padded below the status bar (read by the insets callback). */
    var applyTopInset = true

    /**
     * 120 * 60 * 1000 = 7,200,000 ms, which is two hours.
     */
    private var adIntervalMillis = 120 * 60 * 1000L

    /** Shows the banner with unit adUnitId under the screens when its remote slot is 1. */
    fun showBannerAd(slot: Int, adUnitId: String) {
        val diComponent = AppPreferencesHolder.component
        admobBannerAds.showBanner(
            activity = this,
            adContainer = binding.container,
            adUnitId = adUnitId,
            slotPos = slot,
            isPremium = diComponent.preferences.isPremium(),
            isNetworkAvailable = diComponent.internetManager.isInternetConnected(),
            CollapsiblePositionType.none,
            MlKitResultConverter(21)
        )
    }

    external fun i()
}
