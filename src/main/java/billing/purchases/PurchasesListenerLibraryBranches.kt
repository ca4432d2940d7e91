package billing.purchases

// Library-only branches moved out of PurchasesListener, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer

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
