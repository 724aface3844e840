/*
 * Runs the main screen's startup sequence. If no login has just completed and none is stored, it
 * launches the login screen once and stops. Otherwise it loads regions, may request notification
 * permission, and restores the pause state, starting a location refresh job while paused. It then
 * drops leftover connection state when no username is stored, and fills the region list if it is
 * empty. Last, it either auto-connects when pendingQsConnect is set or restores the session.
 */
package app.vpn.tasks

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.LoginActivity
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class MainStartupJob(private val activity: MainActivity) {
    suspend fun run() {
        if (!activity.loginJustCompleted && !activity.repo.isLoggedIn()) {
            // loginLaunched stops repeated runs from launching the login screen more than once.
            if (activity.loginLaunched) return
            activity.loginLaunched = true
            activity.loginLauncher.launch(Intent(activity, LoginActivity::class.java))
            return
        }

        activity.loadRegionList()
        activity.updateServerLabel()

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); the request
        // runs in its own coroutine, so startup goes on without waiting for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
            activity.lifecycleScope.launch { NotificationPermissionRequest(activity).run() }
        }

        val prefs = activity.vpnPrefs

        // When an expired pause was cleared, the state-change handler takes over; otherwise the
        // stored pause flag decides whether the location job is cancelled or restarted.
        if (prefs.clearExpiredVpnPause()) {
            activity.handleVpnStateChange()
        } else {
            activity.vpnPaused = prefs.isVpnPausedAsync()
            if (!activity.vpnPaused) {
                activity.locationJob?.cancel()
                activity.locationJob = null
                if (!activity.connecting) activity.setRegionsEnabled(true)
            } else {
                activity.refreshCurrentRegion()
                activity.locationJob?.cancel()
                // The earlier job is cancelled first, so at most one location refresh runs.
                activity.locationJob = activity.lifecycleScope.launch { LocationRefreshJob(activity).run() }
                if (VpnApp.from(activity).storeController.state.value !is ServiceConnectedState) {
                    activity.setRegionsEnabled(false)
                }
            }
        }

        // Without a signed-in account any half-finished connection state is dropped
        val accountName = activity.repo.session.lastUsernameFlow.first()

        if (accountName.isNullOrBlank() &&
            (activity.connectionStarted || activity.lastLocation != null || activity.pendingConnect != null)) {
            activity.connectionStarted = false
            activity.lastLocation = null
            activity.pendingConnect = null
            activity.activeRegion = null
            activity.pendingRegionName = ""
            if (activity.serverList.isNotEmpty()) {
                activity.populateRegions(activity.serverList, activity.currentLocation, true)
            } else {
                activity.refreshRegionsList()
                activity.refreshRegions()
            }
        }

        // Existing child views mean regions are already shown, so only pause availability is
        // checked, and only when not connected.
        if (activity.binding.regionList.childCount > 0) {
            if (VpnApp.from(activity).storeController.state.value !is ServiceConnectedState) {
                activity.checkPauseAvailable()
            }
        } else {
            activity.loadServerList()
        }

        val app = VpnApp.from(activity)
        activity.updateConnectionUi(app)
        activity.updateOfflineBanner()
        activity.updateLocationText()
        // The flag is cleared before auto-connect, so one launch triggers one connect.
        if (activity.pendingQsConnect) {
            activity.pendingQsConnect = false
            activity.autoConnectOnLaunch()
        } else {
            activity.restoreSession()
        }
    }
}
