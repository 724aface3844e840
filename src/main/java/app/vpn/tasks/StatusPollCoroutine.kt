/*
 * Refreshes the activity's traffic stats once per second, waiting before the first refresh, until
 * the calling scope is cancelled.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollStatus(activity: MainActivity) {
    while (isActive) {
        delay(1_000L)
        activity.refreshTrafficStats()
    }
}
