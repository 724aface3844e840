/*
 * Compares the stored split-tunnel settings with an expected snapshot. When split tunnelling is on
 * and any value differs, it launches a tunnel pause.
 */
package app.vpn.tasks

import android.content.Context
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun vpnRestart(appCtx: Context, expectedSettings: VpnSettingsState) {
    val prefsRepo = AppPreferences(appCtx)
    // With split tunnelling off, nothing is compared or restarted.
    if (!prefsRepo.splitTunnelEnabledFlow.first()) return

    val prevSet = prefsRepo.splitTunnelBypassFlow.first()
    val nextSet = prefsRepo.splitTunnelIncludeFlow.first()
    val prevKill = prefsRepo.splitTunnelCheckedFlow.first()


    val unchanged =
        prevSet == expectedSettings.excludePackages &&
        nextSet == expectedSettings.includeOnlyPackages &&
        prevKill == expectedSettings.bypassCheckedMode
    if (unchanged) {
        // Settings unchanged: nothing to apply.
        return
    }

    val vpnApp = VpnApp.getVpnApp(appCtx)
    // The pause is launched on the app's scope, so this function returns without waiting for it.
    vpnApp.scope.launch {
        vpnApp.pauseTunnel()
    }
}
