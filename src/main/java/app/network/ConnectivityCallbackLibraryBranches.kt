/*
 * Reacts to network callbacks in one of two ways chosen by type. Type 1 posts a
 * NetworkAvailabilityTask to the main-thread handler, with true when a network becomes available
 * and false when it is lost. Other types cast subject to NetworkStateTracker, log the event and
 * pass tracker.f() into tracker.c(). Only type 2 does this on capability changes, and any type
 * other than 1 does it on loss.
 */
package app.network

// Library-only branches moved out of ConnectivityCallback, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.net.NetworkCapabilities
import androidx.work.n_2
import tasks.NetworkAvailabilityTask
import threads.MainThreadHandler
import trackers.NetworkStateTracker

class ConnectivityCallback(val subject: Any, val type: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (type) {
            // The task runs later on the main thread, not on the thread that delivered the
            // callback. Types other than 1 ignore onAvailable.
            1 -> MainThreadHandler.handler().post(NetworkAvailabilityTask(this, true))
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (type) {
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
            1 -> MainThreadHandler.handler().post(NetworkAvailabilityTask(this, false))
            else -> {
                n_2.c().a(NetworkStateTracker.i, "Network connection lost")
                val tracker = subject as NetworkStateTracker
                tracker.c(tracker.f())
            }
        }
    }
}
