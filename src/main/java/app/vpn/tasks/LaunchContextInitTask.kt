/*
 * Stops the VPN and its service through VpnServiceController.alternateInstance on the IO
 * dispatcher, off the caller's thread.
 */
package app.vpn.tasks

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Context.launchContextInitTask() {
    withContext(Dispatchers.IO) {
        VpnServiceController.alternateInstance.stopVpnAndService(this@launchContextInitTask)
    }
}
