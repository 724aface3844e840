/*
 * Provides VPN control helpers called with an activity or context: a full stop of the tunnel with
 * its lease, work and foreground service, a short disconnect-and-resume cycle, a reconnect from
 * the saved config, and binding a language-picker button. The tunnel steps go through VpnApp for
 * runtime pause state and through TunnelController for the tunnel itself. AppPreferences holds the
 * persisted pause, config and language data.
 */
package app.vpn.tasks

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import com.norvalor.vpn.VpnApp
import com.norvalor.vpn.VpnConnectionForegroundService
import com.google.android.material.button.MaterialButton
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

object VpnServiceController {
    val alternateInstance get() = this

    suspend fun bindButtonLabel(
        context: AppCompatActivity,
        button: MaterialButton,
    ) {
        val prefs = AppPreferences(context)
        // Takes only the first value of the language flow, so the label reflects the setting at
        // the time of the call.
        val current = prefs.appLanguageFlow.first()

        val nameRes = LanguageUtils.languageNameResId(current)
        button.text = context.getString(nameRes)

        button.setOnClickListener(LanguageMenuClickListener(context, prefs, button))
    }

    suspend fun stopVpnAndService(context: Context) {
        val app = VpnApp.from(context)
        val prefs = AppPreferences(context)
        prefs.clearVpnPause()
        // The runtime pause flag stays set through disconnect, work cancellation, lease stop and
        // preference clearing. It is lifted only just before the service is stopped.
        app.setVpnRuntimePaused(true)
        app.cancelPauseTimerJob()
        TunnelController.disconnect(app)
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork("norvalor-wg-lease-renew")
        VpnRepository(context).stopLease()
        prefs.clearAll()
        app.setVpnRuntimePaused(false)
        context.stopService(Intent(context, VpnConnectionForegroundService::class.java))
    }

    suspend fun renewLease(context: Context) {
        val app = VpnApp.from(context)
        val prefs = AppPreferences(context)
        // Stores a 300 000 ms (five-minute) pause and drops the tunnel. After a 200 ms delay it
        // clears the runtime pause flag, without reconnecting.
        prefs.pauseVpnFor(300_000L)
        app.setVpnRuntimePaused(true)
        app.cancelPauseTimerJob()
        TunnelController.disconnect(app)
        delay(200)
        app.setVpnRuntimePaused(false)
    }

    @JvmName("generateConfigOnly")
    suspend fun startVpnIfConfigured(context: Context) {
        val app = VpnApp.from(context)
        val prefs = AppPreferences(context)
        prefs.clearVpnPause()
        app.setVpnRuntimePaused(false)
        app.cancelPauseTimerJob()

        val wgConfig = prefs.lastWgConfigFlow.first()
        val session = SessionRepository(context.applicationContext)
        val username = session.lastUsernameFlow.first()
        // Both a saved WireGuard config and a username are required. If either is blank or the
        // username is null, the foreground service is stopped and nothing connects.
        if (wgConfig.isBlank() || username.isNullOrBlank()) {
            context.stopService(Intent(context, VpnConnectionForegroundService::class.java))
            return
        }

        app.stopTunnel()
        TunnelController.connect(app, wgConfig)
    }

    /** The notice dialog's button: stops the VPN, its lease and the service, then runs [onDone]. */
    fun onButtonClick(activity: AppCompatActivity, onDone: () -> Unit) {
        activity.lifecycleScope.launch {
            activity.launchContextInitTask()
            onDone()
        }
    }

    /** Redraws the VPN notification while the tunnel is up (after a port-forward change). */
    fun pushStatus(act: Context) {
        val app = VpnApp.getVpnApp(act)
        // Any state other than UP is ignored. Display_mode 1 is passed to the service as an intent
        // extra.
        if (app.backend.getState(app.tunnel) != Tunnel.State.UP) return
        ContextCompat.startForegroundService(act, Intent(act, VpnConnectionForegroundService::class.java).putExtra("display_mode", 1))
    }
}
