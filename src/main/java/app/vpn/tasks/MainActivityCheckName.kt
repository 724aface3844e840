/*
 * Suspending wrapper that passes the given name straight to startConnecting.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.checkName(name: String) {
	startConnecting(name)
}
