/*
 * Restores the previous session at launch, but only once a non-blank device ID exists. It reads
 * the saved region and WireGuard config. It adopts the region as active if no connection has
 * started yet. It then launches a host lookup when a config is active but no region override has
 * been resolved.
 */
package app.vpn.tasks

import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import tile.requestTileUpdate

internal suspend fun startupRoutine(activity: MainActivity) {
    val deviceId = activity.repo.tokenStore.deviceIdFlow.first()
    if (deviceId.isNullOrBlank()) {
        return
    }
    val lastRegion = activity.repository.lastRegionFlow.first()
    val lastWgConfig = activity.repository.lastWgConfigFlow.first()

    if (!activity.connectionStarted && !lastRegion.isNullOrBlank()) {
        // Setting the flag before any other work keeps a second call from restoring the region
        // again.
        activity.connectionStarted = true
        activity.lastRegion = lastRegion
        activity.activeRegion = lastRegion
        // A region the user already picked is kept and not replaced by the saved one.
        if (activity.pendingRegionName.isBlank()) {
            activity.pendingRegionName = lastRegion
        }
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.refreshRegionsList()
            activity.refreshRegions()
            requestTileUpdate(activity)
        }
    }
    if (!lastWgConfig.isNullOrBlank() && activity.activeConfigName.isBlank()) {
        activity.setActiveRegion(lastWgConfig)
    }
    if (activity.activeConfigName.isNotBlank() && activity.activeRegionOverride.isBlank()) {
        activity.noInternetAccess = false
        // Any earlier lookup job is cancelled before the new one is launched and stored in
        // connectionJob.
        activity.connectionJob?.cancel()
        activity.connectionJob = activity.lifecycleScope.launch {
            regionLoadRoutine(activity)
        }
    }
}
