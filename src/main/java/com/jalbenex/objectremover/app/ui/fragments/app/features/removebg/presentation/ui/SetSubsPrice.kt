/*
 * Fills the subscription dialog's price and description labels from a billing product list. Only
 * the weekly-offer subscription plan sets the price label and the two shared refs. After each
 * product, the description is rebuilt from those refs: with both prices when a discount exists,
 * with the original alone otherwise.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui

import android.util.Log
import android.widget.TextView
import com.belberen.billing.dataClasses.ProductDetail
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import kotlin.jvm.internal.Ref

/**
 * Price observer of the subscription dialog; the price refs are shared with the dialog, so values
 * persist between calls.
 */
class SetSubsPrice(
    private val priceLabel: TextView,
    private val discountPrice: Ref.ObjectRef<String>,
    private val originalPrice: Ref.ObjectRef<String>,
    private val descriptionLabel: TextView,
    private val fragment: RemoveBG
) : (Any?) -> Unit {

    /**
     * value must be a List<ProductDetail>, or the cast throws ClassCastException; an empty list
     * changes no label.
     */
    override fun invoke(value: Any?) {
        Log.d("BillingTAG", "Billing: initObservers: $value")
        @Suppress("UNCHECKED_CAST")
        (value as List<ProductDetail>).forEach { product ->
            if (product.productType != ProductType.inapp &&
                product.productId == "basic_product_weekly_offer" &&
                product.planId == "basic-plan-weekly-offer"
            ) {
                val discountPhase = product.pricingDetails.find { it.recurringMode == RecurringMode.DISCOUNTED }
                val originalPhase = product.pricingDetails.find { it.recurringMode == RecurringMode.ORIGINAL }
                // Without a discounted phase the label shows the original price.
                val discounted = discountPhase?.price ?: ""
                // For example, phases DISCOUNTED "$1.99" and ORIGINAL "$4.99" put "$1.99" on the
                // label and both prices in the description.
                priceLabel.text = if (discounted.isEmpty()) originalPhase?.price else discounted
                // "0$" marks a missing discount and selects the shorter description below.
                discountPrice.element = discountPhase?.price ?: "0$"
                originalPrice.element = originalPhase?.price ?: "01$"
            }
            // This runs for every product, matched or not, so it reads the refs' latest values,
            // which may come from an earlier call.
            if (discountPrice.element != "0$") {
                descriptionLabel.text =
                    fragment.context?.getString(R.string.sub_prices_desc, discountPrice.element, originalPrice.element)
            } else {
                // Once the fragment is detached, context is null and the label gets null text.
                descriptionLabel.text = fragment.context?.getString(R.string.sub_prices_desc_small, originalPrice.element)
            }
        }
    }
}
