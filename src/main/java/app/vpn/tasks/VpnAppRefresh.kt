/*
 * Instance shortcut that passes this app to the type-level reconnectIfNeeded.
 */
package app.vpn.tasks

import com.norvalor.vpn.VpnApp

internal suspend fun VpnApp.refresh() {
	VpnApp.reconnectIfNeeded(this)
}
