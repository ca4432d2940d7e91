package listeners

import ads.InterstitialCallback
import android.util.Log
import billing.PurchaseListener
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium

/**
 * A paywall's lifetime purchase result, and the callback of the interstitial shown when the paywall
 * closes (the paywall leaves without waiting for it).
 */
class PremiumCallback(val context: Any) : PurchaseListener, InterstitialCallback {

    override fun onPurchaseResult(message: String, purchased: Boolean) {
        Log.d("BillingTAG", "makeInAppPurchase: $purchased - $message")
        when (context) {
            is Premium -> context.saveResults(message, "Life_Time", purchased)
            is SplashPremium -> context.saveResults(message, "Life_Time", purchased)
        }
    }
}
