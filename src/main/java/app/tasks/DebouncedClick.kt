package app.tasks

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that passes a click on to action only when intervalMillis have gone by
 * since the last click it passed on, so a double tap does not run the action twice.
 */
fun setDebouncedClickListener(view: View, intervalMillis: Long, action: () -> Unit) {
    var lastClickTime: Long? = null
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= intervalMillis) {
            lastClickTime = now
            action()
        }
    }
}
