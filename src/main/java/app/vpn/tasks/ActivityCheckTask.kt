/*
 * Delegates to the activity's pauseVpn, adding no logic of its own.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.activityCheckTask() {
    pauseVpn()
}
