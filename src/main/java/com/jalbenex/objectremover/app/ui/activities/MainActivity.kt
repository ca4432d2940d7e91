package com.jalbenex.objectremover.app.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import app.ads.AdManager
import interstitial.InterstitialAdManager
import unnamed.zxc
import viewmodel.TimerViewModel

class MainActivity : BaseActivity() {
    private var adsEnabled = false
    val viewModel: TimerViewModel by viewModels()
    private val admobBannerAds: AdManager by lazy {
        AdManager()
    }

    external override fun onCreate(savedInstanceState: Bundle?)

    external override fun onDestroy()

    companion object {
        const val initialCount = 0

        // Native initialization of this class
        init {
            // Runs once when the class is loaded, before any instance exists to call the external
            // methods.
            zxc.classes3Init0(5)
        }
    }

    private var adManager: InterstitialAdManager? = null

    private var interstitialShown = false

    /**
     * 120 * 60 * 1000 = 7,200,000 ms, which is two hours.
     */
    private var adIntervalMillis = 120 * 60 * 1000L

    external fun h(id: Int, idId: String)

    external fun i()
}
