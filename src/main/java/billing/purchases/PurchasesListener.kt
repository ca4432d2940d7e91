package billing.purchases

import android.util.Log
import billing.state.BillingState
import billingutils.isOk
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.belberen.billing.enums.ResultState
import com.belberen.billing.repository.BillingRepository

// Query for purchases
class PurchasesListener : PurchasesResponseListener, SuccessContinuation<Void?, ConfigContainer> {

    // Product type and repository for the purchases query, or cache client and container for the config continuation
    val contextForPaywall: Any
    val isMerchantConfigured: Boolean
    val opConfig: Any

    constructor(cacheClient: ConfigCacheClient, isMerchantConfigured: Boolean, container: ConfigContainer) {
        contextForPaywall = cacheClient
        this.isMerchantConfigured = isMerchantConfigured
        opConfig = container
    }

    constructor(repository: BillingRepository, productType: String, isMerchantConfigured: Boolean) {
        contextForPaywall = productType
        opConfig = repository
        this.isMerchantConfigured = isMerchantConfigured
    }

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>
    ) {
        // These casts hold only for the repository constructor; an instance built with the cache
        // client fails here with ClassCastException.
        val contextForPaywall = this.contextForPaywall as String
        val repository = opConfig as BillingRepository
        Log.i("BillingManager", "BillingRepository: $contextForPaywall -> Purchases: $purchasesList")
        val responseCode: Int = billingResult.getResponseCode()
        if (responseCode.isOk()) {
            repository.purchases.addAll(purchasesList)

            // Other product types still add purchases on success but set no result state.
            if (contextForPaywall == "inapp") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_SUCCESS)
            } else if (contextForPaywall == "subs") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_SUCCESS)
            }
        } else {
            if (contextForPaywall == "inapp") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_FAILED)
            } else if (contextForPaywall == "subs") {
                BillingState.setResultState(ResultState.CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_FAILED)
            }
        }

        // Chains the queries: after in-app purchases, subscriptions are queried when the merchant
        // flag is set; otherwise, including after subs, active subscriptions are looked up.
        if (contextForPaywall == "inapp" && isMerchantConfigured) {
            repository.queryPurchases("subs", false)
        } else {
            repository.queryActiveSubscriptionsForUserId()
        }
    }

    @Throws(Exception::class)
    override fun then(unused: Void?): Task<ConfigContainer> {
        // Valid only for the cache client constructor, where the fields hold the client and
        // container.
        return ConfigCacheClient.a(
            contextForPaywall as ConfigCacheClient,
            isMerchantConfigured,
            opConfig as ConfigContainer,
            unused
        )
    }
}
