/*
 * Keeps the offline banner and other-VPN warning current for as long as the calling coroutine
 * runs. Two connectivity callbacks refresh both on every network gained or lost: one follows the
 * default network, the other any network with internet capability. A child coroutine in the given
 * scope also refreshes them on a timer. The function suspends until cancelled, then stops the
 * timer and unregisters both callbacks.
 */
package app.vpn.tasks

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Registers network callbacks and wires up the periodic refresher using a coroutine scope.
 */
suspend fun MainActivity.registerNetworkCallbacks(scope: CoroutineScope) {
    // Without a ConnectivityManager it returns at once, so no callback is registered and no timer
    // starts.
    val cm =
        getSystemService(ConnectivityManager::class.java) ?: return

    val callback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateOfflineBanner()
                updateOtherVpnWarning()
            }

            override fun onLost(network: Network) {
                updateOfflineBanner()
                updateOtherVpnWarning()
            }
        }

    val vpnInterfaceCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                updateOfflineBanner()
                updateOtherVpnWarning()
            }

            override fun onLost(network: Network) {
                updateOfflineBanner()
                updateOtherVpnWarning()
            }
        }

    val vpnRequest =
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

    cm.registerDefaultNetworkCallback(callback)
    cm.registerNetworkCallback(vpnRequest, vpnInterfaceCallback)

    val refreshJob =
        scope.launch {
            refreshPeriodically(this)
        }

    try {
        updateOfflineBanner()
        updateOtherVpnWarning()
        // Suspends here until the caller's coroutine is cancelled, which runs the finally block.
        awaitCancellation()
    } finally {
        refreshJob.cancel()
        // Each unregister is wrapped separately, so one failing does not skip the other.
        runCatching { cm.unregisterNetworkCallback(callback) }
        runCatching { cm.unregisterNetworkCallback(vpnInterfaceCallback) }
    }
}
