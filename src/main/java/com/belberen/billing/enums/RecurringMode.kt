package com.belberen.billing.enums

/**
 * Kind of one pricing phase: a free trial, a discounted introductory price, or the plan's own
 * recurring price.
 */
enum class RecurringMode {
    FREE,
    DISCOUNTED,
    ORIGINAL,
}
