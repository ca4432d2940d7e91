package listeners

/** The screen that takes taps on colour adjustment items (adapter_item_adjustments). */
interface ClickHandler
