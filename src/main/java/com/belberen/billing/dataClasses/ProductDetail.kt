package com.belberen.billing.dataClasses

import com.belberen.billing.enums.RecurringMode

/**
 * One purchasable plan as the paywalls show it: a subscription's base plan (planId) with the
 * phases of its offer, or an in-app product with its one price.
 */
data class ProductDetail(
    val productId: String,
    val planId: String,
    val productType: ProductType,
    val pricingDetails: List<PricingPhase>,
)

/**
 * price is Play's formatted price; billingPeriodDays is the phase's whole length in days.
 */
data class PricingPhase(
    val recurringMode: RecurringMode,
    val price: String,
    val billingPeriodDays: Int,
)
