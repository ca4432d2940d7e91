package billing.consume

import android.util.Log
import billing.response.isOk
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ProductDetailsListener(val continuation: CancellableContinuation<Any>) :
    ProductDetailsResponseListener {

    /**
     * Callback invoked when product details are fetched.
     *
     * This method is responsible for handling the response when querying for product details.
     * Depending on the outcome, it resumes the coroutine either with the list of product details
     * or, on failure, with an empty list.
     *
     * @param billingResult The result of the product details query.
     *
     * @param productDetailsList A list of `ProductDetails` objects representing the products available for purchase.
     * This list may be empty if there are no products available.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails?>
    ) {
        if (billingResult.responseCode.isOk()) {
            // Resumes only when continuation.isActive is true; exceptions thrown by resume are
            // swallowed.
            if (continuation.isActive) {
                // Failures while resuming are ignored
                try {
                    continuation.resume(productDetailsList)
                } catch (e: Exception) {
                }
            }
        } else {
            // Handle failure case
            Log.e(
                "BillingManager",
                "queryProductDetailsAsync: Failed to query product details. Response code: ${billingResult.responseCode}"
            )

            if (continuation.isActive) {
                try {
                    // A failed query resumes with an empty list, so callers cannot tell failure
                    // from no products; only the log keeps the code.
                    continuation.resume(ArrayList<ProductDetails>())
                } catch (e: Exception) {
                }
            }
        }
    }
}
