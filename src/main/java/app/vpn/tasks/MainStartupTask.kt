/*
 * After a short delay, refreshes the main screen for a logged-in user by loading servers, regions
 * and the saved session, then updating the connection UI.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.delay

class MainStartupTask(private val activity: MainActivity) {
    suspend fun run() {
        delay(250L)
        // This check runs after the 250 ms delay, so nothing touches an activity that closed while
        // waiting.
        if (activity.isFinishing || activity.isDestroyed) return
        if (!activity.repo.isLoggedIn()) return
        MainActivity.loadServerList(activity)
        activity.checkPauseAvailable()
        MainActivity.refreshCurrentRegion(activity)
        val app = VpnApp.getVpnApp(activity)
        activity.updateConnectionUi(app)
        activity.updateLocationText()
        activity.updateButtonColors()
        MainActivity.restoreSession(activity)
        activity.refreshRegions()
    }
}
