package com.belberen.billing.enums

/**
 * The billing wrapper's last state, kept by BillingState; message is what a state reports to a
 * waiting caller.
 */
enum class ResultState(val message: String) {
    NONE("No billing operation yet"),
    CONNECTION_INVALID("Billing client is not ready"),
    CONNECTION_ESTABLISHED("Billing connection established"),
    CONNECTION_FAILED("Billing connection failed"),
    CONNECTION_DISCONNECTED("Billing service disconnected"),
    USER_QUERY_LIST_EMPTY("No products to query"),
    CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_SUCCESS("In-app purchases fetched"),
    CONSOLE_PURCHASE_PRODUCTS_INAPP_FETCHING_FAILED("Failed to fetch in-app purchases"),
    CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_SUCCESS("Subscription purchases fetched"),
    CONSOLE_PURCHASE_PRODUCTS_SUB_FETCHING_FAILED("Failed to fetch subscription purchases"),
}
