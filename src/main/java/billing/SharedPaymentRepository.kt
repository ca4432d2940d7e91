/*
 * Connects a Play Billing client as soon as the object is built, then loads the owned in-app
 * purchases and the details of four subscriptions and one lifetime product, posting them to a
 * LiveData as paywall entries. A purchase call looks its product up in the stored details,
 * launches Play's flow and keeps that flow's listener. Play then answers through
 * onPurchasesUpdated, which takes and clears the listener, records the purchases, acknowledges the
 * paid ones and reports a message. Until the details query has filled the stored list, each
 * purchase request ends at once as unpaid. Only one listener is held, so a second flow started
 * before the first answers replaces it.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import billing.purchases.PurchasesListener
import billing.response.isOk
import billing.state.BillingState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.belberen.billing.dataClasses.PricingPhase
import com.belberen.billing.dataClasses.ProductDetail
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.belberen.billing.enums.ResultState
import com.belberen.billing.utils.BillingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's billing manager (one per app, from Koin): connects to Play Billing, fetches the
 * purchases and the paywalls' product details, and runs purchase flows. Where no store answers,
 * the connection fails, no details arrive and every purchase ends unpaid.
 */
class SharedPaymentRepository(context: Context) : PurchasesUpdatedListener {

    companion object {
        private const val TAG = "BillingManager"
        /**
         * All four are queried as subscriptions; a productId given to purchaseSubscription is
         * found only if it is one of these.
         */
        val subscriptionIds = listOf(
            "basic_product_weekly",
            "basic_product_yearly",
            "basic_product_yearly_with_off",
            "basic_product_weekly_offer"
        )
        /**
         * Queried as an in-app product and bought only through purchaseInApp.
         */
        const val LIFETIME_PRODUCT_ID = "basic_product_lifetime"
        // Nothing sold here is consumed: the subscriptions and the lifetime product are kept.
        val consumableList = listOf<String>()
    }

    /**
     * Play reports each purchase result to this object's onPurchasesUpdated. Pending purchases are
     * enabled for one-time products, so the lifetime product can come back PENDING, which
     * onPurchasesUpdated reports as unpaid.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Works on the same client; used here for the suspend details queries and for acknowledging
     * purchases.
     */
    private val billingManager = BillingManager(billingClient)

    /**
     * onPurchasesUpdated appends every purchase it receives, pending ones included;
     * queryActiveSubscriptionsForUserId reads it.
     */
    val purchases = ArrayList<Purchase>()
    /**
     * Gets one new list per details query: one entry per subscription base plan, plus one for the
     * lifetime product when it has a price.
     */
    val productDetailsLiveData = MutableLiveData<List<ProductDetail>>()
    // Play's own details, kept to launch the purchase flows.
    private val productDetailsList = ArrayList<ProductDetails>()
    /**
     * The listener of the flow in progress: set just before a launch, cleared when the launch
     * fails or when Play answers.
     */
    private var purchaseListener: PurchaseListener? = null

    /**
     * On success the purchases and details queries run; on failure neither runs, so the details
     * list stays empty. A disconnect is only recorded in BillingState.
     */
    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode.isOk()) {
                    BillingState.setResultState(ResultState.CONNECTION_ESTABLISHED)
                    // Only in-app purchases are queried at setup.
                    queryPurchases("inapp", true)
                    queryProductDetails()
                } else {
                    Log.e(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
                    BillingState.setResultState(ResultState.CONNECTION_FAILED)
                }
            }

            override fun onBillingServiceDisconnected() {
                BillingState.setResultState(ResultState.CONNECTION_DISCONNECTED)
            }
        })
    }

    /**
     * Asynchronous: the results go to a PurchasesListener given this repository, the product type
     * and the flag.
     */
    fun queryPurchases(productType: String, isMerchantConfigured: Boolean) {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(params, PurchasesListener(this, productType, isMerchantConfigured))
    }

    /**
     * Acknowledges the owned purchases that Play has not yet had acknowledged.
     */
    fun queryActiveSubscriptionsForUserId() {
        // Pending purchases are left out; consumableList is empty, so nothing is consumed.
        val active = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        Log.i(TAG, "queryActiveSubscriptionsForUserId: ${active.map { it.products }}")
        billingManager.checkForAcknowledgements(active, consumableList)
    }

    private fun queryProductDetails() {
        // Runs on an IO thread in a new scope for each call, which is why the result is posted
        // with postValue.
        CoroutineScope(Dispatchers.IO).launch {
            // The subscriptions and the lifetime product are queried in two calls, one per product
            // type.
            val subs = ArrayList(subscriptionIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            })
            val inApp = arrayListOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId(LIFETIME_PRODUCT_ID)
                    .setProductType(BillingClient.ProductType.INAPP).build()
            )
            // The two results are joined and filterIsInstance keeps only ProductDetails, so a
            // query that yields no details adds nothing.
            val details = (billingManager.queryProductDetails(subs) as List<*>) +
                    (billingManager.queryProductDetails(inApp) as List<*>)
            val found = details.filterIsInstance<ProductDetails>()
            // findProduct reads this list from the purchase calls while it is refilled here;
            // clearing and refilling under one lock means a reader never sees it half filled.
            synchronized(productDetailsList) {
                productDetailsList.clear()
                productDetailsList.addAll(found)
            }
            productDetailsLiveData.postValue(found.flatMap { toProductDetail(it) })
        }
    }

    /**
     * A subscription gives one entry per base plan, priced by its offer when it has one; an
     * in-app product gives one entry with its one price.
     */
    private fun toProductDetail(product: ProductDetails): List<ProductDetail> {
        // A product with no one-time offer gives no entry. Its planId is its productId and its
        // single phase has 0 days.
        if (product.productType == BillingClient.ProductType.INAPP) {
            val price = product.oneTimePurchaseOfferDetails?.formattedPrice ?: return listOf()
            return listOf(
                ProductDetail(product.productId, product.productId, ProductType.inapp,
                    listOf(PricingPhase(RecurringMode.ORIGINAL, price, 0)))
            )
        }
        // groupBy leaves no empty group, so offers.first() always has an element. An offer with an
        // offerId is preferred over the base plan's own offer, whose offerId is null; a weekly
        // plan with a base offer and an introductory offer shows the introductory offer's phases.
        return product.subscriptionOfferDetails.orEmpty().groupBy { it.basePlanId }.map { (planId, offers) ->
            val offer = offers.firstOrNull { it.offerId != null } ?: offers.first()
            ProductDetail(product.productId, planId, ProductType.subs,
                offer.pricingPhases.pricingPhaseList.map { phase ->
                    val mode = when {
                        // Checked in this order: a zero price counts as FREE even if it recurs; an
                        // infinitely recurring phase is the plan's ORIGINAL price; anything else
                        // is DISCOUNTED.
                        phase.priceAmountMicros == 0L -> RecurringMode.FREE
                        phase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING -> RecurringMode.ORIGINAL
                        else -> RecurringMode.DISCOUNTED
                    }
                    // A count of 0 counts as one cycle. A P1W phase over 4 cycles gives 7 × 4 = 28
                    // days; P1M with count 0 gives 30.
                    PricingPhase(mode, phase.formattedPrice, periodDays(phase.billingPeriod) * maxOf(1, phase.billingCycleCount))
                })
        }
    }

    // An ISO 8601 period such as P3D, P1W, P1M or P1Y, in days.
    private fun periodDays(period: String): Int {
        // A group that is absent reads as an empty string, which toIntOrNull turns into 0; a
        // period that does not match, such as one with a time part, gives 0. Months count as 30
        // days and years as 365: P1M2W gives 30 + 14 = 44.
        val match = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period) ?: return 0
        val (years, months, weeks, days) = match.destructured
        return (years.toIntOrNull() ?: 0) * 365 + (months.toIntOrNull() ?: 0) * 30 +
                (weeks.toIntOrNull() ?: 0) * 7 + (days.toIntOrNull() ?: 0)
    }

    /**
     * A subscription with several base plans is one ProductDetails here; purchaseSubscription
     * picks the plan afterwards by planId.
     */
    private fun findProduct(productId: String): ProductDetails? =
        synchronized(productDetailsList) { productDetailsList.firstOrNull { it.productId == productId } }

    fun purchaseSubscription(activity: Activity?, productId: String, planId: String, taggedDispatcher: PurchaseListener) {
        val product = findProduct(productId)
        // Offers are chosen as in toProductDetail, so the flow buys the offer whose price the
        // paywall showed.
        val offers = product?.subscriptionOfferDetails.orEmpty().filter { it.basePlanId == planId }
        val offer = offers.firstOrNull { it.offerId != null } ?: offers.firstOrNull()
        // An unknown product or planId ends as unpaid without launching a flow.
        if (product == null || offer == null) {
            taggedDispatcher.onPurchaseResult(unavailableMessage(), false)
            return
        }
        // The offer token selects both the base plan and the offer.
        launchBillingFlow(activity, BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product).setOfferToken(offer.offerToken).build(), taggedDispatcher)
    }

    fun purchaseInApp(activity: Activity?, purchaseCallback: PurchaseListener) {
        val product = findProduct(LIFETIME_PRODUCT_ID)
        if (product == null) {
            purchaseCallback.onPurchaseResult(unavailableMessage(), false)
            return
        }
        // An in-app product needs no offer token.
        launchBillingFlow(activity, BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product).build(), purchaseCallback)
    }

    /**
     * Tells a client that is not connected apart from a connected store that lacks the product.
     */
    private fun unavailableMessage(): String =
        if (billingClient.isReady) "This plan is not available" else ResultState.CONNECTION_INVALID.message

    private fun launchBillingFlow(activity: Activity?, params: BillingFlowParams.ProductDetailsParams, listener: PurchaseListener) {
        // Without an Activity no flow can be shown, so the listener gets an unpaid result at once.
        if (activity == null) {
            listener.onPurchaseResult(unavailableMessage(), false)
            return
        }
        // Stored before the launch because the result arrives later through onPurchasesUpdated.
        purchaseListener = listener
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
        val result = billingClient.launchBillingFlow(activity, flowParams)
        // On a failed launch the listener is cleared and told directly, so a later
        // onPurchasesUpdated has no listener to tell again.
        if (!result.responseCode.isOk()) {
            purchaseListener = null
            listener.onPurchaseResult(result.debugMessage, false)
        }
    }

    /**
     * Only a purchase in the PURCHASED state counts as paid; a pending one, a cancel or an error
     * reports unpaid.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Taken and cleared first, so each flow's listener is told at most once; an update with no
        // flow in progress is still recorded and acknowledged, but nobody is told.
        val listener = purchaseListener
        purchaseListener = null
        if (billingResult.responseCode.isOk() && purchases != null) {
            this.purchases.addAll(purchases)
            val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            billingManager.checkForAcknowledgements(bought, consumableList)
            // A single pending lifetime purchase leaves bought empty and reports "Purchase is
            // pending" as unpaid.
            if (bought.isNotEmpty()) {
                listener?.onPurchaseResult("Purchased successfully", true)
            } else {
                listener?.onPurchaseResult("Purchase is pending", false)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener?.onPurchaseResult("Purchase cancelled", false)
        } else {
            listener?.onPurchaseResult(billingResult.debugMessage, false)
        }
    }
}
