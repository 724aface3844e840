/*
 * Maps a notification action string to a VpnServiceController call made with the application
 * context; each of the three known actions triggers one call, and any other string does nothing.
 */
package app.vpn.tasks

import android.content.Context

class NotificationActionHandler(
    private val action: String,
    private val context: Context
) {
    suspend fun run() {
        val contextApp = context.applicationContext
        when (action) {
            "com.norvalor.vpn.app.action.NOTIF_DISCONNECT" ->
                VpnServiceController.stopVpnAndService(contextApp)
            "com.norvalor.vpn.app.action.NOTIF_PAUSE_5" ->
                VpnServiceController.renewLease(contextApp)
            "com.norvalor.vpn.app.action.NOTIF_RESUME" ->
                VpnServiceController.startVpnIfConfigured(contextApp)
        }
    }
}
