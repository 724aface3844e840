package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun CoroutineScope.collectPortForwardPrefs(app: VpnApp, act: PortForwardActivity) {
    // Rebuilt whenever any of the four sources emits. The endpoint is the Save-IP one when the
    // saved region is the leased node's region; an empty save-IP region counts as none.
    combine(
        app.storeController.state,
        act.vpnPrefs.leaseNodeRegionFlow,
        act.vpnPrefs.lastWgConfigFlow,
        act.vpnPrefs.saveIpRegionFlow
    ) { walletState, leaseRegion, wgConfig, saveIpRegion ->
        val hasSaveIpEndpoint = saveIpRegion.isNotBlank() && saveIpRegion.trim() == leaseRegion.trim()
        // distinctUntilChanged drops states equal to the previous one, so the content updates only
        // on real changes.
        act.mPortForwardState.buildFromState(walletState, leaseRegion, wgConfig, hasSaveIpEndpoint)
    }.distinctUntilChanged().collect { newState ->
        act.updatePortForwardContent(newState)
    }
}
