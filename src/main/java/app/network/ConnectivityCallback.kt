package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.n_2
import tasks.NetworkAvailabilityTask
import threads.MainThreadHandler
import trackers.NetworkStateTracker

// type selects the behaviour: 0 updates a NetworkMonitor, 1 posts a task to the main thread,
// anything else refreshes a NetworkStateTracker
class ConnectivityCallback(val subject: Any, val type: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (type) {
            // Uses postValue because network callbacks arrive off the main thread; subject must be
            // a NetworkMonitor or the cast throws.
            0 -> (subject as NetworkMonitor).isNetworkAvailable.postValue(true)
            1 -> MainThreadHandler.handler().post(NetworkAvailabilityTask(this, true))
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (type) {
            // Only type 2 reacts to capability changes; every other type falls through to the
            // default.
            2 -> {
                n_2.c().a(NetworkStateTracker.i, "Network capabilities changed: $networkCapabilities")
                val tracker = subject as NetworkStateTracker
                tracker.c(tracker.f())
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        when (type) {
            0 -> (subject as NetworkMonitor).isNetworkAvailable.postValue(false)
            1 -> MainThreadHandler.handler().post(NetworkAvailabilityTask(this, false))
            else -> {
                n_2.c().a(NetworkStateTracker.i, "Network connection lost")
                val tracker = subject as NetworkStateTracker
                tracker.c(tracker.f())
            }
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
