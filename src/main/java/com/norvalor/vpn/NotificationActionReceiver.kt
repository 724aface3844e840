/*
 * Hands each notification action broadcast to BroadcastActionJob on VpnApp's scope, passing the
 * goAsync PendingResult so the work can outlive onReceive.
 */
package com.norvalor.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.vpn.tasks.BroadcastActionJob
import kotlinx.coroutines.launch

/** Receives the notification's com.norvalor.vpn.app.action.NOTIF_* actions. */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action return before goAsync is called.
        val action = intent.action ?: return
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        VpnApp.getVpnApp(appContext).scope.launch { BroadcastActionJob(pendingResult, action, appContext).run() }
    }
}
