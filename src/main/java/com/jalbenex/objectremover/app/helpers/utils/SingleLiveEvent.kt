package com.jalbenex.objectremover.app.helpers.utils

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware `SingleLiveEvent` is used for events that should be delivered to a single observer
 * once.
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent : MutableLiveData<Any?>() {

    /**
     * Extra observers can still register, but each value reaches only one of them.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, { value ->
            if (valueSet.compareAndSet(true, false)) {
                // Reached only by the observer whose compareAndSet flips the flag, so each set
                // value is delivered at most once.
                observer.onChanged(value)
            }
        })
    }

    /**
     * Sets the value
     *
     * @param value
     */
    override fun setValue(value: Any?) {
        // The flag is raised before dispatch so the observer wrapper sees it set when
        // super.setValue notifies synchronously.
        valueSet.set(true)
        super.setValue(value)
    }

    val valueSet = AtomicBoolean(false)

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
