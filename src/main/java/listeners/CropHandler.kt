package listeners

/** The screen that takes taps on crop ratio items (adapter_item_crop). */
interface CropHandler
