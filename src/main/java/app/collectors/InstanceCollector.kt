/*
 * Each VPN state emitted by the collected flow is pushed into the main screen: connection views
 * first, then the other-VPN warning, then the region list.
 */
package app.collectors

import app.vpn.tasks.UiState
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.flow.FlowCollector

/** Kind 1: the main screen follows the VPN state. */
class InstanceCollector(@Suppress("UNUSED_PARAMETER") kind: Int, private val activity: MainActivity, private val app: VpnApp) :
    FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        activity.updateConnectionUi(value)
        activity.updateOtherVpnWarning()
        activity.refreshRegions()
    }
}
