/*
 * Passes a value to the wrapped observer only when valueSet was true, clearing it atomically so
 * each set notifies once.
 */
package com.jalbenex.objectremover.app.helpers.utils

import androidx.lifecycle.Observer

class SingleLiveEventObserveCallback(
    private val singleLiveEvent: SingleLiveEvent,
    private val observer: Observer<Any?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (singleLiveEvent.valueSet.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
