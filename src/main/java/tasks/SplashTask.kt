package tasks

import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Splash

/**
 * The splash's posted steps. Tag 3 waits until the splash interstitial has answered (consentFlag)
 * and the splash native ad is done, then moves on through showInterAd(); other tags retry the
 * consent check.
 */
class SplashTask(private val splash: Splash, private val tag: Int) : Runnable {
    override fun run() {
        when (tag) {
            3 -> {
                if (splash.consentFlag && splash.splashNativeDone) {
                    splash.showInterAd()
                } else {
                    splash.handler.postDelayed(this, 500L)
                }
            }

            else -> splash.checkConsent()
        }
    }
}
