package app.actions

import android.content.Intent
import android.service.quicksettings.TileService

/** Run by the tile's unlockAndRun; [kind] 5 opens the app to finish a quick-settings connect there. */
class UnlockRunnable(private val service: TileService, private val kind: Int) : Runnable {
    override fun run() {
        val intent = service.packageManager.getLaunchIntentForPackage(service.packageName) ?: return
        @Suppress("DEPRECATION")
        service.startActivityAndCollapse(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_QS_CONNECT, kind == 5))
    }

    companion object {
        /** Read by MainActivity into pendingQsConnect. */
        const val EXTRA_QS_CONNECT = "pending_qs_connect"
    }
}
