/*
 * Handles tunnel state changes one at a time behind a file-wide mutex. UP stamps the connect time,
 * sets ConnectedState and starts the foreground service in display mode 1. DOWN clears that time,
 * keeps the service in mode 2 or stops it, and restarts the refresh job if a connection just
 * ended. Other states do nothing.
 */
package app.vpn.tasks

import android.content.Intent
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import com.norvalor.vpn.VpnApp
import com.norvalor.vpn.VpnConnectionForegroundService
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val tunnelStateOrder = Mutex()

/** Called by [TunnelStateListener]: handles each state change in the order the backend reported them. */
fun launchTunnelState(state: Tunnel.State, app: VpnApp) =
    app.scope.launch(start = CoroutineStart.UNDISPATCHED) { tunnelStateOrder.withLock { tunnelStateCoroutine(state, app) } }

suspend fun tunnelStateCoroutine(state: Tunnel.State, app: VpnApp) {
    when (state) {
        Tunnel.State.UP -> {
            val activity = app
            // Time since boot, unaffected by wall-clock changes; DOWN resets it to 0.
            activity.connectedSinceMillis = SystemClock.elapsedRealtime()
            activity.store.value = ConnectedState
            val ctx = activity
            val intent = Intent(ctx, VpnConnectionForegroundService::class.java)
                .putExtra("display_mode", 1)
            ContextCompat.startForegroundService(ctx, intent)
        }
        Tunnel.State.DOWN -> {
            // Read before the store changes below, so it tells whether this DOWN ends a live
            // connection.
            var wasConnected = app.store.value is ConnectedState
            val activity = app
            activity.connectedSinceMillis = 0L
            val prefs = AppPreferences(activity.applicationContext)
            val isPaused = prefs.isVpnPausedAsync()
            val session = SessionRepository(activity.applicationContext)
            val deviceId = session.deviceIdFlow.first()
            val wgConfig = prefs.lastWgConfigFlow.first()
            // Keep the service in its second display mode while paused with stored session data
            if (isPaused && deviceId != null && !deviceId.isBlank() && !wgConfig.isBlank()) {
                val ctx = activity
                val intent = Intent(ctx, VpnConnectionForegroundService::class.java)
                    .putExtra("display_mode", 2)
                ContextCompat.startForegroundService(ctx, intent)
            } else {
                val ctx = activity
                ctx.stopService(Intent(ctx, VpnConnectionForegroundService::class.java))
            }
            // An existing ErrorState is left in place rather than overwritten.
            if (app.store.value !is ErrorState) {
                app.store.value = DisconnectedState
            }
            if (wasConnected) {
                // The previous job is cancelled first, so at most one refresh job stays
                // referenced.
                app.timerJob?.cancel()
                app.timerJob = app.scope.launch {
                    app.refresh()
                }
            }
        }
        else -> return
    }
}
