/*
 * Waits for a network and then connects through VpnApp; any exception is only logged, and the
 * pending result is finished in every case so the broadcast ends.
 */
package app.vpn.tasks

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import com.norvalor.vpn.BootCompleteReceiver
import com.norvalor.vpn.VpnApp

suspend fun BootCompleteReceiver.bootConnectTask(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
    try {
        waitForNetwork(context)
        VpnApp.connect(context)
    } catch (e: Exception) {
        Log.w("BootConnect", "boot auto-connect failed: ${e.message}")
    } finally {
        pendingResult.finish()
    }
}
