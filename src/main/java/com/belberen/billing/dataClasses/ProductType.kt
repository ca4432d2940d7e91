package com.belberen.billing.dataClasses

/**
 * Play's product types, named as BillingClient.ProductType's values.
 */
enum class ProductType {
    inapp,
    subs,
}
