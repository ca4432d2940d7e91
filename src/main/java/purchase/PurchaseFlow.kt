package purchase

import android.util.Log
import billing.PurchaseListener
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremiumSecond

/**
 * Result of a subscription purchase started from a paywall; the tag names the paywall and the
 * plan: 18 Premium weekly, 20 SplashPremium weekly, 21 SplashPremiumSecond yearly.
 */
class PurchaseFlow(val target: Any, val tag: Int) : PurchaseListener {

    override fun onPurchaseResult(message: String, purchased: Boolean) {
        Log.d("BillingTAG", "makeSubPurchase: $purchased - $message")
        when (tag) {
            18 -> (target as Premium).saveResults(message, "Weekly", purchased)
            20 -> (target as SplashPremium).saveResults(message, "Weekly", purchased)
            21 -> (target as SplashPremiumSecond).saveResults(message, "Yearly", purchased)
        }
    }
}
