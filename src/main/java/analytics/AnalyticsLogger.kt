package analytics

import android.util.Log

/** Logs the app's analytics events and caught exceptions to the log. */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    fun logEvent(name: String) {
        Log.i(TAG, name)
    }

    @JvmStatic
    fun logException(name: String, e: Throwable) {
        Log.e(TAG, name, e)
    }
}
