package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves [accessToken] on the IO dispatcher and applies the result to the
 * activity unless it is finishing or already destroyed.
 */
internal suspend fun MainActivity.updateSession(accessToken: String) {
    val resolved = withContext(Dispatchers.IO) {
        resolveHost(accessToken)
    }
    // Checked after the IO hop because the activity may finish while resolving.
    if (isFinishing || isDestroyed) return
    activeRegionOverride = resolved
    noInternetAccess = resolved.isBlank()
    setStoredFlag(resolved)
    updateLocationText()
}
