/*
 * Starts a fresh VPN connection for one named profile from the main screen. It reads the
 * saved-location preferences to pick an optional region override, tears down any current tunnel,
 * and resets the activity's connection fields and UI to a generating state. It then asks the
 * repository for a lease. On success the lease goes to connectWithConfig; on failure the status
 * text explains why and the region list is rebuilt. The finally block always unpauses and clears
 * the connecting flags, but restores the controls only while the activity is alive.
 */
package app.vpn.tasks

import android.widget.Toast
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import com.norvalor.vpn.network.UnderlyingInternetChecker
import kotlinx.coroutines.flow.first

class ConnectVpnJob(
    private val activity: MainActivity,
    private val profileName: String
) {
    suspend fun run() {
        val prefs = activity.vpnPrefs
        // Stays null unless the saved-location switch is on and matches this profile, so by
        // default createLease gets no override.
        var regionOverride: String? = null
        try {
            if (prefs.saveIpEnabledFlow.first()) {
                val selectedProfile = prefs.saveIpRegionFlow.first().trim()
                val location = prefs.saveIpNodeKeyFlow.first().trim()

                // The stored location is only used for the profile it was saved with
                if (selectedProfile == profileName && location.isNotEmpty()) {
                    regionOverride = location
                }
            }

            val storedToken = VpnApp.from(activity)
            // Paused is set before the disconnect and is cleared only in the finally block, so it
            // stays set across the whole lease request.
            storedToken.paused = true
            storedToken.cancelExpiry()
            TunnelController.disconnect(storedToken)

            activity.connectionJob?.cancel()
            activity.connectionJob = null
            activity.activeConfig = ""
            activity.activeLocation = ""
            activity.noInternet = false
            activity.setStoredFlag("")
            activity.pendingRegionName = ""
            activity.updateConnectionUi(VpnApp.from(activity))
            activity.setRegionsEnabled(false)
            // 0 is View.VISIBLE; the finally block sets 8, which is View.GONE.
            activity.binding.progressBar.visibility = 0
            activity.binding.statusText.text = activity.getString(R.string.top_generating_config)
            activity.updateButtonColors()
            activity.connectionStarted = false

            val leaseResult = activity.repo.createLease(profileName, regionOverride)
            // The lease call suspends, so the activity may have closed in the meantime, and in
            // that case its UI is left alone.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val failure = leaseResult.exceptionOrNull()
                if (failure == null) {
                    activity.connectWithConfig(leaseResult.getOrThrow(), profileName)
                } else {
                    // A failed lease with no validated non-VPN network is reported as no internet
                    // rather than with the failure's message.
                    if (!UnderlyingInternetChecker.hasValidatedNonVpnInternet(activity)) {
                        activity.binding.statusText.text = activity.getString(R.string.top_no_internet)
                    } else {
                        val failureMessage = failure.message ?: activity.getString(R.string.generic_unknown_error)
                        activity.binding.statusText.text = activity.getString(R.string.top_generate_error_short, failureMessage)
                        Toast.makeText(activity, failureMessage, Toast.LENGTH_LONG).show()
                    }
                    activity.connectionStarted = false
                    activity.lastLocation = null
                    activity.activeRegion = null
                    // Rebuilds from the cached server list when there is one; otherwise both
                    // refresh methods are called.
                    if (activity.serverList.isNotEmpty()) {
                        activity.populateRegions(activity.serverList, activity.currentLocation, true)
                    } else {
                        activity.refreshRegionsList()
                        activity.refreshRegions()
                    }
                    activity.updateButtonColors()
                }
            }

        } finally {
            VpnApp.from(activity).paused = false
            activity.connecting = false
            activity.pendingConnect = null
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.binding.progressBar.visibility = 8
                activity.setRegionsEnabled(true)
                activity.refreshRegions()
                activity.updateButtonColors()
            }
        }
    }
}
