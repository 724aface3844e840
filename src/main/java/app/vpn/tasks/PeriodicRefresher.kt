/*
 * Refreshes the offline banner and other-VPN warning every 12 seconds, the first after one wait,
 * until the scope ends.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun MainActivity.refreshPeriodically(scope: CoroutineScope) {
    while (scope.isActive) {
        delay(12_000)
        updateOfflineBanner()
        updateOtherVpnWarning()
    }
}
