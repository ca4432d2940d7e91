package com.jalbenex.objectremover.app.ui.fragments.app.editor

import S2.b_2
import S2.c_2
import android.util.Log
import android.widget.TextView
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import kotlin.jvm.internal.Ref

/**
 * Billing observer; the price refs are shared with the caller, so values persist between calls.
 */
internal class SubsPriceUpdater(
    private val tvPricing: TextView,
    private val discountPrice: Ref.ObjectRef<String>,
    private val originalPrice: Ref.ObjectRef<String>,
    private val tvMultipleLines3: TextView,
    private val autoEditor: AutoEditor
) : (List<c_2>) -> Unit {

    override fun invoke(value: List<c_2>) {
        Log.d("BillingTAG", "Billing: initObservers: $value")

        value.forEach { product: c_2 ->
            if (product.d != ProductType.inapp) {
                when {
                    product.a == "basic_product_weekly_offer" &&
                            product.b == "basic-plan-weekly-offer" -> {
                        val discountPlain: b_2? =
                            product.e.find { it.a == RecurringMode.DISCOUNTED }
                        val originalPlain: b_2? =
                            product.e.find { it.a == RecurringMode.ORIGINAL }

                        // Empty when no discounted phase exists, so the label falls back to the
                        // original price.
                        val pricetNewOffer = discountPlain?.b ?: ""

                        if (pricetNewOffer.isEmpty()) {
                            tvPricing.text = originalPlain?.b
                        } else {
                            tvPricing.text = pricetNewOffer
                        }

                        // "0$" marks a missing discount and selects the shorter description below.
                        discountPrice.element = discountPlain?.b ?: "0$"
                        originalPrice.element = originalPlain?.b ?: "01$"
                    }
                }
            }

            // This runs once per product, so the description is rewritten from whatever the refs
            // currently hold; with a null context setText receives null.
            if (discountPrice.element != "0$") {
                tvMultipleLines3.setText(
                    autoEditor.context?.getString(R.string.sub_prices_desc, discountPrice.element, originalPrice.element)
                )

            } else {
                tvMultipleLines3.setText(
                    autoEditor.context?.getString(R.string.sub_prices_desc_small, originalPrice.element)
                )
            }
        }
    }
}
