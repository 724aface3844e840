/*
 * Decides what a tile click does for the VPN tunnel and connects in the background where it can.
 * onTileClick returns NeedsActivity only when the user is not logged in or VPN consent is missing;
 * every other path returns HandledInBackground, including failures, which are only logged. To
 * connect, it resumes a paused session's saved config, reuses the saved config when the first
 * favorite region matches the last region, or leases a new config through createLeaseAndConnect.
 * With no favorite set, it falls back to the nearest region reported by the API. Each connect goes
 * through connectTunnel, which clears the pause flag and timer and stops the tunnel before
 * connecting.
 */
package app.vpn.tasks

import android.content.Context
import android.net.VpnService
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import app.datastore.recent.SetEncodedPairAction
import app.tile.TileHelper
import com.norvalor.vpn.VpnApp
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.flow.first

object VpnTileConnector {
    suspend fun onTileClick(context: Context): ActivityDispatchMode {
        val appCtx = context.applicationContext
        val app = VpnApp.getVpnApp(context)
        val backend = app.backend
        val tunnel = app.tunnel

        // A tunnel the backend already reports as UP counts as handled, so a click here never
        // turns it off.
        val state = backend.getState(tunnel)
        if (state == Tunnel.State.UP) {
            return ActivityDispatchMode.HandledInBackground
        }

        val prefs = AppPreferences(appCtx)
        val sessionRepo = SessionRepository(appCtx)
        val repository = VpnRepository(appCtx)

        if (!repository.isLoggedIn()) {
            return ActivityDispatchMode.NeedsActivity
        }

        val currentWgState = app.storeController.state.value
        if (currentWgState is ConnectedState2) {
            return ActivityDispatchMode.HandledInBackground
        }

        // VpnService.prepare returns a non-null Intent while the user has not granted VPN consent,
        // and only an activity can ask for it.
        if (VpnService.prepare(appCtx) != null) {
            return ActivityDispatchMode.NeedsActivity
        }

        // Paused handling: resume last config immediately if present
        if (prefs.isVpnPausedAsync()) {
            // The pause is cleared before the saved values are read, so if the config or device id
            // is blank the pause is still dropped and control falls through to region selection.
            prefs.clearVpnPause()
            val lastWgConfig = prefs.lastWgConfigFlow.first()
            val deviceId = sessionRepo.deviceId.first()
            if (!lastWgConfig.isNullOrBlank() && !deviceId.isNullOrBlank()) {
                connectTunnel(app, lastWgConfig)
                return ActivityDispatchMode.HandledInBackground
            }
        }

        val preferredRegions = prefs.favoriteRegionsFlow.first()
        // Only the first favorite counts: [" de ", "us"] gives "de".
        val nearest = preferredRegions.firstOrNull()?.trim().orEmpty()

        if (nearest.isEmpty()) {
            return connectNearestRegion(appCtx, app, repository, prefs)
        }

        val lastWgConfig = prefs.lastWgConfigFlow.first()
        val deviceId = sessionRepo.deviceId.first()
        val lastRegion = prefs.lastRegionFlow.first().trim()
        // A saved config is reused only for the same region; last "DE" matches favorite "de"
        // because case is ignored.
        if (lastWgConfig.isNullOrBlank() || deviceId.isNullOrBlank() || !lastRegion.equals(nearest, ignoreCase = true)) {
            return createLeaseAndConnect(appCtx, app, repository, prefs, nearest)
        }

        connectTunnel(app, lastWgConfig)
        return ActivityDispatchMode.HandledInBackground
    }

    private suspend fun connectTunnel(app: VpnApp, lastWgConfig: String) {
        // Reset paused + timer, then stop + (re)connect
        app.paused = false
        app.cancelTimer()
        // Stopping first means connect always starts after the current tunnel is down.
        app.stopTunnel()
        TunnelController.connect(app, lastWgConfig)
    }

    suspend fun connectNearestRegion(
        appCtx: Context,
        app: VpnApp,
        repository: VpnRepository,
        prefs: AppPreferences,
    ): ActivityDispatchMode {
        val regions = repository.getRegions()
        if (regions.isFailure) {
            Log.w("VpnTileConnect", "fetchRegions failed: ${regions.exceptionOrNull()?.message}")
            return ActivityDispatchMode.HandledInBackground
        }

        // A null or blank nearestRegion becomes empty and ends the flow without a lease.
        val nearest = regions.getOrThrow().nearestRegion?.trim().orEmpty()
        if (nearest.isEmpty()) {
            Log.w("VpnTileConnect", "regions API returned no nearestRegion; skipping background connect")
            return ActivityDispatchMode.HandledInBackground
        }

        return createLeaseAndConnect(appCtx, app, repository, prefs, nearest)
    }

    suspend fun createLeaseAndConnect(
        appCtx: Context,
        app: VpnApp,
        repository: VpnRepository,
        prefs: AppPreferences,
        nearestRegion: String,
    ): ActivityDispatchMode {
        // Mark paused, cancel timer, clear active tunnel
        app.paused = true
        app.cancelTimer()
        TunnelController.disconnect(app)

        // Save-IP node key: pass only when enabled and its region matches the target region
        val bypassApps = if (prefs.saveIpEnabledFlow.first()) {
            val splitTunnelRegion = prefs.saveIpRegionFlow.first().trim()
            val bypassPipe = prefs.saveIpNodeKeyFlow.first().trim()
            // Unlike the case-insensitive check in onTileClick, this match is exact: with region
            // "de" and key "k1", target "de" passes "k1", but target "DE" or "us" passes null.
            if (splitTunnelRegion == nearestRegion && bypassPipe.isNotEmpty()) bypassPipe else null
        } else {
            null
        }

        val result = repository.createLease(nearestRegion, bypassApps)
        // On failure the tunnel stays disconnected, with paused still set to true from the start
        // of this method.
        if (result.isFailure) {
            Log.w("VpnTileConnect", "createLease failed for $nearestRegion: ${result.exceptionOrNull()?.message}")
            return ActivityDispatchMode.HandledInBackground
        }

        val lease = result.getOrThrow()
        val lastWgConfig = lease.config
        // Saving before connecting lets a later click reuse this config through the region match
        // in onTileClick.
        prefs.saveLastConnection(lastWgConfig, nearestRegion)
        prefs.saveLastLeaseNode(nearestRegion, lease.nodeKey)

        prefs.clearSavedIpIfMatch(nearestRegion, lease.nodeKey)
        prefs.saveLastRegion(nearestRegion)
        TileHelper.requestUpdate(appCtx)
        connectTunnel(app, lastWgConfig)
        return ActivityDispatchMode.HandledInBackground
    }

}
