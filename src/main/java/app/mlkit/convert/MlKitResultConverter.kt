package app.mlkit.convert

import android.util.Log
import ads.AdCallback
import ads.BillingListener
import ads.InterstitialCallback

/**
 * kind selects which behaviour each overridden method runs. Most methods ignore it.
 */
class MlKitResultConverter(@JvmField val kind: Int) :
    AdCallback, InterstitialCallback, BillingListener {

    private fun noOp() { }
    private fun doNothing() { }
    private fun idle() { }
    private fun skip() { }
    private fun pass() { }
    private fun rest() { }
    private fun hold() { }
    private fun stay() { }
    private fun linger() { }
    private fun pause() { }
    private fun nap() { }
    private fun standBy() { }
    private fun ignoreMessage(message: String) { }
    private fun discardMessage(message: String) { }
    private fun dropMessage(message: String) { }
    private fun stayIdle() { }
    private fun keepQuiet() { }

    override fun onAdDismissed() { }

    override fun onAdFailedToLoad(adError: String) {
        when (kind) {
            // Only these kinds log a load failure. All other kinds do nothing.
            17, 19, 20 -> {
                Log.i("AdsInformation", "onAdFailedToLoad: ")
            }
            else -> {

            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            else -> {
            }
        }
    }
}
