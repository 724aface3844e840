package app.vpn.tasks

import android.content.Context
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import com.norvalor.vpn.VpnApp
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.flow.first

/**
 * Shared VPN auto-connect logic.
 * Connects only when the backend tunnel is not already UP (single-tunnel policy).
 */
class VpnConnector {
    companion object {
        /**
         * Throws ClassCastException if the application is not a VpnApp.
         */
        fun getVpnApp(context: Context): VpnApp {
            return context.applicationContext as VpnApp
        }
    }

    /**
     * Attempts to auto-connect VPN when paused is false and auto-connect is enabled.
     * No-op if user is paused, auto-connect is disabled, config, device id or access token is missing,
     * or tunnel is already UP.
     */
    @JvmName("connectInternal")
    suspend fun connect(context: Context) {
        val app: VpnApp = getVpnApp(context)
        val prefs: AppPreferences = AppPreferences(context)
        // Checks run cheapest first and each returns silently; nothing is connected unless all of
        // them pass.
        if (prefs.isVpnPausedAsync()) {
            return
        }
        if (!prefs.autoConnectFlow.first()) {
            return
        }

        val config: String = prefs.lastWgConfigFlow.first()
        val sessionRepo: SessionRepository = SessionRepository(context.applicationContext)
        if (config.isBlank()) return
        val deviceId: String? = sessionRepo.deviceIdFlow.first()
        if (deviceId.isNullOrBlank()) {
            return
        }
        val accessToken: String? = sessionRepo.accessTokenFlow.first()
        if (accessToken.isNullOrBlank()) {
            return
        }

        if (app.backend.getState(app.tunnel) == Tunnel.State.UP) {
            return
        }

        // Reaching here means the tunnel is not UP. Pause is cleared and the tunnel stopped before
        // connecting with the saved config.
        app.paused = false
        app.stopTunnel()
        TunnelController.connect(app, config)
    }

    /** Renews the lease of the last connection, then auto-connects with its config. */
    suspend fun renewAndConnectWireGuard(context: Context) {
        if (VpnRepository(context).checkLease()) connect(context)
    }
}
