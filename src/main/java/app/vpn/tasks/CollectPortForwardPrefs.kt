package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun CoroutineScope.collectPortForwardPrefs(app: VpnApp, act: PortForwardActivity) {
    // Rebuilt whenever any of the four sources emits. A null save-IP region counts as no save-IP
    // endpoint.
    combine(
        app.storeController,
        act.vpnPrefs.leaseNodeRegionFlow,
        act.vpnPrefs.lastWgConfigFlow,
        act.vpnPrefs.saveIpRegionFlow
    ) { walletState, leaseRegion, wgConfig, saveIpRegion ->
        val hasSaveIpEndpoint = saveIpRegion?.let { "\"saveip.nodes\"" in it.wgConfig } == true
        // distinctUntilChanged drops states equal to the previous one, so the content and the
        // notification update only on real changes.
        act.mPortForwardState.buildFromState(walletState, leaseRegion, wgConfig, hasSaveIpEndpoint)
    }.distinctUntilChanged().collect { newState ->
        act.updatePortForwardContent(newState)
        // Update indicator notification with port forward status
        VpnServiceController.pushStatus(act)
    }
}
