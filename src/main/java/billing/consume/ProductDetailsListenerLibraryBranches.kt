package billing.consume

// Library-only branches moved out of ProductDetailsListener, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import j5.g_2
import remote.ApiCall
import remote.ApiCallback
import remote.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductDetailsListener(val continuation: g_2<Any?>) :
    ProductDetailsResponseListener, ApiCallback {

    override fun onFailure(call: ApiCall, failure: Throwable) {
        // The API callbacks resume without the w() check or the exception guard used for billing
        // responses.
        continuation.resumeWithException(failure)
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        continuation.resume(response)
    }
}
