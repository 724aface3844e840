package app.vpn.tasks

import android.content.Context
import app.actions.UnlockRunnable
import com.norvalor.vpn.NorvalorVpnTileService

internal typealias TileResult = ActivityDispatchMode

internal suspend fun NorvalorVpnTileService.vpnTileClickTask(context: Context?) {
    // A failed click is treated like one that needs the activity
    val originalMode: TileResult = try {
        // A null context throws here and is caught, so it gives NeedsActivity.
        VpnTileConnector.onTileClick(context!!)
    } catch (e: Throwable) {
        TileResult.NeedsActivity
    }
    // Only clicks handled in the background skip the unlock step.
    if (originalMode == TileResult.HandledInBackground) return
    unlockAndRun(UnlockRunnable(this, 5))
}
