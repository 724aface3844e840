/*
 * Mirrors VPN connection state in a Quick Settings tile and toggles the connection on tap. While
 * the tile is listening, it sets the state once from the current value, then collects changes;
 * listenJob holds that collector so a new start cancels the old one. A click disconnects from
 * ConnectedState and connects otherwise.
 */
package com.norvalor.vpn

import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.vpn.tasks.ConnectedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NorvalorVpnTileService : TileService() {

    /**
     * SupervisorJob means a failed child does not cancel the scope, so later clicks and listeners
     * can still launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var listenJob: Job? = null

    override fun onStartListening() {
        super.onStartListening()
        val vpnApp = VpnApp.getInstance(applicationContext)
        val state = vpnApp.storeController.state.value
        val tile = qsTile
        if (tile != null) {
            tile.state = if (state is ConnectedState) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
            tile.updateTile()
        }
        listenJob?.cancel()
        listenJob = scope.launch {
            vpnApp.storeController.state.collect { current ->
                val activeTile = qsTile ?: return@collect
                activeTile.state = if (current is ConnectedState) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
                activeTile.updateTile()
            }
        }
    }

    override fun onStopListening() {
        listenJob?.cancel()
        listenJob = null
        super.onStopListening()
    }

    override fun onClick() {
        val vpnApp = VpnApp.getInstance(applicationContext)
        val state = vpnApp.storeController.state.value
        if (state is ConnectedState) {
            val appContext = applicationContext
            scope.launch {
                VpnApp.getInstance(appContext).storeController.disconnect()
            }
        } else {
            val appContext = applicationContext
            scope.launch {
                VpnApp.getInstance(appContext).storeController.connect(this@NorvalorVpnTileService)
            }
        }
    }

    override fun onDestroy() {
        listenJob?.cancel()
        // Cancelling the scope also stops any connect or disconnect started from onClick that is
        // still running.
        scope.cancel()
        super.onDestroy()
    }
}
