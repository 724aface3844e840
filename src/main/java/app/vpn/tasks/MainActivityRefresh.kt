/*
 * Suspending wrapper whose whole effect is calling pauseVpn on the activity.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.refresh() {
	pauseVpn()
}
