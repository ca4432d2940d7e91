/*
 * Turns an emitted list of billing product details into the text of a price label and a trial
 * label. It finds the weekly offer subscription plan and shows its discounted price if there is
 * one, otherwise the original price. Both prices are stored in shared references that the trial
 * text then reads. Whether a discounted price was stored chooses between the trial-price string
 * and the first-time-offer string.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.editor

import android.util.Log
import android.widget.TextView
import com.belberen.billing.dataClasses.ProductDetail
import com.belberen.billing.dataClasses.ProductType
import com.belberen.billing.enums.RecurringMode
import com.jalbenex.objectremover.app.R
import kotlin.jvm.internal.Ref

class SubsPriceObserver(private val priceText: TextView, private val discountPrice: Ref.ObjectRef<String>, private val originalPrice: Ref.ObjectRef<String>, private val trialText: TextView, private val editor: Editor) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // A null value fails with a NullPointerException at the !! below.
        val productDetails = value as List<ProductDetail>?
        Log.d("BillingTAG", "Billing: initObservers: $value")

        productDetails!!.forEach { it ->
            if (it.productType != ProductType.inapp)
            {
                if (it.productId == "basic_product_weekly_offer")
                {
                    if (it.planId == "basic-plan-weekly-offer")
                    {
                        val offerDiscountPrice = it.pricingDetails.find {
                            it.recurringMode == RecurringMode.DISCOUNTED
                        }

                        val offerOriginalPrice = it.pricingDetails.find {
                            it.recurringMode == RecurringMode.ORIGINAL
                        }

                        val offerActualPrice = offerDiscountPrice?.price
                        offerActualPrice.let {
                            // An empty discounted price counts as none, so the original price is
                            // shown instead, and that may itself be null.
                            val shownPrice = it ?: ""
                            if (shownPrice.isEmpty())
                            {
                                priceText.setText(offerOriginalPrice?.price)
                            }
                            else
                            {
                                priceText.setText(it)
                            }
                            // Missing prices fall back to fixed strings; the "0$" one is what the
                            // trial-text check below tests for.
                            discountPrice.element = offerDiscountPrice?.price ?: "0$"
                            originalPrice.element = offerOriginalPrice?.price ?: "01$"
                        }

                    }
                }
            }

            // This runs for every element, not only the matching plan, so the label is rewritten
            // once per element from whatever the references hold by then. With an empty list it is
            // never set.
            if (discountPrice.element != "0$")
            {
                trialText.setText(editor.context?.getString(R.string.trial_price, discountPrice.element, originalPrice.element))
            }
            else
            {
                trialText.setText(editor.context?.getString(R.string.first__time_offer, originalPrice.element))
            }
        }

        return Unit
    }
}
