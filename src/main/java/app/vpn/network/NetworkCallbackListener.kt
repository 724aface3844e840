package app.vpn.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.norvalor.vpn.LoginActivity

/** Network changes (kind 1: the login screen's offline hint) post a hint update to the main thread. */
class NetworkCallbackListener(private val activity: LoginActivity, @Suppress("UNUSED_PARAMETER") kind: Int) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = activity.postOfflineHintUpdate()
    override fun onLost(network: Network) = activity.postOfflineHintUpdate()
    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = activity.postOfflineHintUpdate()
}
