/*
 * Resolves the active config name to a host on the IO dispatcher, then stores the result in the
 * activity and refreshes the location text, but only while the activity is still alive.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun regionLoadRoutine(activity: MainActivity) {
    val configName = activity.activeConfigName
    val resolved = withContext(Dispatchers.IO) {
        resolveHost(configName)
    }
    if (!activity.isFinishing && !activity.isDestroyed) {
        activity.activeRegionOverride = resolved
        // A blank result marks the device as having no internet access.
        activity.noInternetAccess = resolved.isBlank()
        activity.setStoredFlag(resolved)
        activity.updateLocationText()
    }
}
