/*
 * Runs a notification action on the IO dispatcher for a broadcast held pending, and finishes that
 * pending broadcast whether the action returns or throws.
 */
package app.vpn.tasks

import android.content.BroadcastReceiver
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BroadcastActionJob(
    private val pendingResult: BroadcastReceiver.PendingResult,
    private val action: String,
    private val context: Context
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                NotificationActionHandler(action, context).run()
            }
        } finally {
            // Releases the broadcast kept alive while the action ran
            pendingResult.finish()
        }
    }
}
