/*
 * Pauses the VPN, either for a set time or until resumed, and disconnects the tunnel. It then
 * clears the connected-state UI and starts a poll. The poll checks status once a second and stops
 * after 15 checks or once the status is active or an error.
 */
package app.vpn.tasks

import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun MainActivity.toggleVpn(profileId: Long?) {
    // profileId is the pause length in ms; null pauses until resumed.
    if (profileId != null) {
        repository.pauseVpnFor(profileId)
    } else {
        repository.pauseVpnManually()
    }

    vpnPaused = true

    val vpnApp = VpnApp.getVpnApp(this)
    // paused stays true through the disconnect and the 200 ms wait, then is cleared.
    vpnApp.paused = true
    vpnApp.cancelTimer()
    TunnelController.disconnect(vpnApp)
    delay(200)
    vpnApp.paused = false

    statsJob?.cancel()
    statsJob = null
    connectedSinceMillis = 0L
    binding.columnVpnThroughput.visibility = View.GONE
    binding.textVpnStats.visibility = View.GONE
    setRegionsEnabled(false)
    checkPauseAvailable()
    updateConnectionUi(vpnApp)
    updateButtonColors()

    // Any earlier poll is cancelled first, so only one poll updates the connection UI.
    regionSearchJob?.cancel()
    regionSearchJob =
        lifecycleScope.launch {
            var ticks = 0
            while (ticks < 15) {
                delay(1000)
                val s = VpnApp.getVpnApp(this@toggleVpn).statusFlow.value
                updateConnectionUi(s)
                if (s.isActive || s.isError) break
                ticks++
            }
        }
}
