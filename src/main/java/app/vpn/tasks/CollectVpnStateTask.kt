/*
 * Sends every uiState emission from the app into a UiStateCollector bound to this tile service.
 */
package app.vpn.tasks

import com.norvalor.vpn.NorvalorVpnTileService
import com.norvalor.vpn.VpnApp

internal typealias TileStateReconciler = UiStateCollector

internal suspend fun NorvalorVpnTileService.collectVpnStateTask(app: VpnApp) {
    app.uiState.collect(TileStateReconciler(this, 0))
}
