/*
 * Sleeps until the stored VPN pause deadline, then asks the activity to re-evaluate its VPN state;
 * without a stored deadline it does nothing.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.delay

internal suspend fun refreshTimerRoutine(activity: MainActivity) {
    val until = activity.getRepository().getVpnPauseUntil() ?: return
    val remaining = until - System.currentTimeMillis()
    if (remaining > 0) {
        delay(remaining)
    }
    activity.handleVpnStateChange()
}
