package app.vpn.tasks

import android.content.Context
import com.norvalor.vpn.VpnApp
import com.norvalor.vpn.network.UnderlyingInternetChecker
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceConnectivityChecker {
    /** While the tunnel is up: whether the network below it still has validated internet. True when it is down. */
    suspend fun checkServiceConnectivityIfActive(context: Context): Boolean {
        val app = VpnApp.getVpnApp(context)
        val up = withContext(Dispatchers.IO) { app.backend.getState(app.tunnel) } == Tunnel.State.UP
        return !up || UnderlyingInternetChecker.hasValidatedNonVpnInternet(context)
    }
}
