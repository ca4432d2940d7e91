package callbacks

import ads.AdCallback
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Splash

/** The splash native ad's preload answered (tag 19): loaded or not, the splash may move on. */
class SplashNativeCallback(private val splash: Splash, private val tag: Int) : AdCallback {
    override fun onAdLoaded() {
        when (tag) {
            19 -> splash.splashNativeDone = true
        }
    }

    override fun onAdFailedToLoad(adError: String) {
        when (tag) {
            19 -> splash.splashNativeDone = true
        }
    }
}
