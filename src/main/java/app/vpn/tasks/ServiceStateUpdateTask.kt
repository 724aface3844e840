/*
 * Syncs the foreground service's notification with stored state in three steps: display mode,
 * pause expiry and server name, each read on the IO dispatcher. Mode and expiry refresh the
 * notification only when their value changed.
 */
package app.vpn.tasks

import android.app.Service
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.VpnConnectionForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VpnConnectionForegroundService.serviceStateUpdateTask(opsRequested: Boolean) {
    // When opsRequested is true, the mode check is skipped and the current displayMode is kept.
    if (!opsRequested) {
        val originalMode = withContext(Dispatchers.IO) { this@serviceStateUpdateTask.foregroundServiceRunTask() }
        // Mode 0 means there is nothing left to show, so the service shuts itself down
        if (originalMode == 0) {
            handler.removeCallbacks(refreshTask)
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        if (originalMode != displayMode) {
            displayMode = originalMode
            refreshNotification()
        }
    }
    // Only mode 2 carries an expiry time
    if (displayMode == 2) {
        // A missing pause time counts as 0.
        val originalMode = withContext(Dispatchers.IO) { AppPreferences(this@serviceStateUpdateTask).getVpnPauseUntil() ?: 0L }
        if (originalMode != expiryMillis) {
            expiryMillis = originalMode
            refreshNotification()
        }
    }
    if (serverName.isEmpty()) {
        val originalMode = withContext(Dispatchers.IO) { this@serviceStateUpdateTask.foregroundServiceFetchAddress() }
        // An empty fetched address falls back to a string resource.
        serverName = originalMode.ifEmpty { this.getString(2131755262) }
        refreshNotification()
    }
}
