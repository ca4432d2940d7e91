/*
 * Handles ad and billing callbacks, logging an ad load failure only for certain values of the kind
 * given at construction.
 */
package app.mlkit.convert

import android.util.Log
import ads.AdCallback
import ads.BillingListener
import ads.InterstitialCallback

class MlKitResultConverter(@JvmField val kind: Int) :
    AdCallback, InterstitialCallback, BillingListener {

    override fun onAdDismissed() { }

    override fun onAdFailedToLoad(adError: String) {
        when (kind) {
            // Any other kind does nothing, and the adError text is never logged.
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
