/*
 * Waits 12 seconds and then calls updateOfflineHint, over and over, until the given scope stops
 * being active.
 */
package app.vpn.tasks

import com.norvalor.vpn.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun LoginActivity.periodicRefreshLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        delay(12_000L)
        updateOfflineHint()
    }
}
