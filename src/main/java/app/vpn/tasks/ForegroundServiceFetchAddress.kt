/*
 * Suspends for the first value of the stored last-region flow and returns it with surrounding
 * whitespace trimmed.
 */
package app.vpn.tasks

import app.datastore.recent.AppPreferences
import com.norvalor.vpn.VpnConnectionForegroundService
import kotlinx.coroutines.flow.first

internal suspend fun VpnConnectionForegroundService.fetchAddress(): String {
	val prefs = AppPreferences(this)
	return prefs.lastRegionFlow.first().trim()
}
