/*
 * Watches network changes for the login activity by registering two connectivity callbacks and
 * starting a periodic refresh loop. It then suspends until its scope is cancelled, and at that
 * point stops the loop and unregisters both callbacks.
 */
package app.vpn.tasks

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.vpn.network.NetworkCallbackListener
import com.norvalor.vpn.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class NetworkMonitorTask(private val activity: LoginActivity) {
    suspend fun CoroutineScope.run() {
        // Without a ConnectivityManager, nothing is registered or launched and the function
        // returns at once.
        val cm = activity.getSystemService(ConnectivityManager::class.java) ?: return
        val backdropCb = NetworkCallbackListener(activity, 1)
        val vpnCb = NetworkCallbackListener(activity, 1)
        val req = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        cm.registerDefaultNetworkCallback(backdropCb)
        // This callback fires for any network with internet capability, not only the default one.
        cm.registerNetworkCallback(req, vpnCb)
        val pollJob = launch { activity.periodicRefreshLoop(this) }
        try {
            activity.updateOfflineHint()
            // Callbacks stay registered until the surrounding scope is cancelled
            awaitCancellation()
        } finally {
            pollJob.cancel()
            // runCatching keeps a failed unregister from skipping the next one.
            runCatching { cm.unregisterNetworkCallback(backdropCb) }
            runCatching { cm.unregisterNetworkCallback(vpnCb) }
        }
    }
}
