/*
 * Exposes network availability as LiveData that a type-0 ConnectivityCallback sets, posting true
 * when a network becomes available and false when it is lost or unavailable.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData

class NetworkMonitor(val context: Context) {
    val isNetworkAvailable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Same LiveData instance as isNetworkAvailable, not a copy.
     */
    val networkStatus: MutableLiveData<Boolean> = isNetworkAvailable
    val callback: ConnectivityCallback =
        ConnectivityCallback(this, 0)
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
