/*
 * Passes each status from statusFlow, with the previous one, to onVpnStatusChanged; the first
 * previous is null.
 */
package app.vpn.tasks

import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.CoroutineScope

suspend fun VpnApp.watchVpnState(scope: CoroutineScope): Nothing {
    var previousStatus: VpnStatus? = null
    statusFlow
        .collect { status ->
            onVpnStatusChanged(scope, previousStatus, status)
            previousStatus = status
        }
}
