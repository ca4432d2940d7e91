package app.network

import android.net.ConnectivityManager
import android.net.Network

// type selects the behaviour: 0 updates a NetworkMonitor, 1 posts a task to the main thread,
// anything else refreshes a NetworkStateTracker
class ConnectivityCallback(val subject: Any, val type: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (type) {
            // Uses postValue because network callbacks arrive off the main thread; subject must be
            // a NetworkMonitor or the cast throws.
            0 -> (subject as NetworkMonitor).isNetworkAvailable.postValue(true)
            else -> super.onAvailable(network)
        }
    }

    override fun onLost(network: Network) {
        when (type) {
            0 -> (subject as NetworkMonitor).isNetworkAvailable.postValue(false)
        }
    }

    override fun onUnavailable() {
        when (type) {
            // Only type 0 reports unavailability; other types ignore it.
            0 -> (subject as NetworkMonitor).isNetworkAvailable.postValue(false)
            else -> super.onUnavailable()
        }
    }
}
