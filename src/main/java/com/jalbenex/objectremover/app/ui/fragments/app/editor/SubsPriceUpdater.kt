/*
 * Reacts to each billing product list by filling the pricing and description views for the weekly
 * offer subscription. Prices for that product go to tvPricing and into the Ref holders, which the
 * caller owns and can read after this runs. The description is then built from whatever those
 * holders contain.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import android.widget.TextView
import com.belberen.billing.dataClasses.PricingPhase
import com.belberen.billing.dataClasses.ProductDetail
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import kotlin.jvm.internal.Ref

internal class SubsPriceUpdater(
    private val tvPricing: TextView,
    private val discountPrice: Ref.ObjectRef<String>,
    private val originalPrice: Ref.ObjectRef<String>,
    private val descriptionText: TextView,
    private val autoEditor: AutoEditor
) : (List<ProductDetail>) -> Unit {

    override fun invoke(value: List<ProductDetail>) {
        Log.d("BillingTAG", "Billing: initObservers: $value")

        value.forEach { product: ProductDetail ->
            if (product.productType != ProductType.inapp) {
                when {
                    product.productId == "basic_product_weekly_offer" &&
                            product.planId == "basic-plan-weekly-offer" -> {
                        val discountPhase: PricingPhase? =
                            product.pricingDetails.find { it.recurringMode == RecurringMode.DISCOUNTED }
                        val originalPhase: PricingPhase? =
                            product.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }

                        // An empty string here makes the next check fall back to the original
                        // phase price.
                        val offerPrice = discountPhase?.price ?: ""

                        if (offerPrice.isEmpty()) {
                            tvPricing.text = originalPhase?.price
                        } else {
                            tvPricing.text = offerPrice
                        }

                        // "0$" serves as the no-discount marker that is tested below.
                        discountPrice.element = discountPhase?.price ?: "0$"
                        originalPrice.element = originalPhase?.price ?: "01$"
                    }
                }
            }

            // This runs once per product, so the last product in the list decides the text. For
            // example, if the product has only an ORIGINAL phase at "$4.99", discountPrice becomes
            // "0$" and the short description shows "$4.99".
            if (discountPrice.element != "0$") {
                descriptionText.setText(
                    autoEditor.context?.getString(R.string.sub_prices_desc, discountPrice.element, originalPrice.element)
                )

            } else {
                descriptionText.setText(
                    autoEditor.context?.getString(R.string.sub_prices_desc_small, originalPrice.element)
                )
            }
        }
    }
}
