package managers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells whether the device is on a Wi-Fi, cellular or Ethernet network right now. */
class AnalyticsTracker(private val connectivityManager: ConnectivityManager) {

    fun isInternetConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
