/*
 * Instance shortcut that passes this app to the type-level pauseTunnel.
 */
package app.vpn.tasks

import com.norvalor.vpn.VpnApp

internal suspend fun VpnApp.pauseTunnel() {
	VpnApp.pauseTunnel(this)
}
