/*
 * Reconnects the tunnel from the last saved WireGuard config when auto-connect is on and the VPN
 * is not paused. It waits 1.5 seconds, checks again, and then restarts the tunnel.
 */
package app.vpn.tasks

import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import com.norvalor.vpn.VpnApp
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class VpnAutoReconnect(private val app: VpnApp) {
    suspend fun run() {
        val paused2 = AppPreferences(app.applicationContext).isVpnPausedAsync()
        if (paused2) return
        val prefs = AppPreferences(app.applicationContext)
        if (!prefs.autoConnectFlow.first()) return
        delay(1500)
        // The pause flag is checked again after the delay, since it may change while waiting.
        if (app.paused) return
        // A tunnel that is up or in any other non-DOWN state is left alone.
        if (app.backend.getState(app.tunnel) != Tunnel.State.DOWN) return
        val lastConfig = prefs.lastWgConfigFlow.first()
        val deviceId = SessionRepository(app.applicationContext).deviceIdFlow.first()
        // Both a non-blank config and a device id are needed before the tunnel is stopped and
        // connected.
        if (lastConfig.isBlank() || deviceId.isNullOrBlank()) return
        app.stopTunnel()
        TunnelController.connect(app, lastConfig)
    }
}
