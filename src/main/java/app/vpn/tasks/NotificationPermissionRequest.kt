/*
 * Asks for the notification permission through locationPermissionLauncher, but only when the
 * repository accepts prompt version 28.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

class NotificationPermissionRequest(private val activity: MainActivity) {
    suspend fun run() {
        val act = activity
        if (!act.repository.setNotificationPromptAppVersion(28)) return
        // The activity state is checked after the suspend call, because the activity may finish
        // while it runs.
        if (act.isFinishing || act.isDestroyed) return
        act.locationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
    }
}
