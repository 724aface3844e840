/*
 * Runs a foreground service that keeps one ongoing VPN notification posted and rebuilds it from
 * the displayMode, expiryMillis and serverName fields. Each start reads the requested mode from
 * the intent, posts the notification at once, launches serviceStateUpdateTask(true) on the
 * main-thread scope, and (re)arms refreshTask. refreshTask then launches
 * serviceStateUpdateTask(false) every 5 seconds until onDestroy removes it and cancels the scope.
 * resolveStatus works out which mode the tunnel and stored pause state call for, and
 * refreshNotification reposts under the same ID so the shown notification is replaced.
 */
package com.norvalor.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import app.vpn.tasks.serviceStateUpdateTask
import com.wireguard.android.backend.Tunnel
import java.text.DateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The VPN notification: display mode 1 connected, 2 paused (counting down to [expiryMillis]), 0 nothing to show
 * (the service stops). Its actions are NOTIF_* broadcasts to [NotificationActionReceiver].
 */
class VpnConnectionForegroundService : Service() {
    /**
     * Main-looper handler, so refreshTask and everything it posts run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * With SupervisorJob a failed update coroutine does not cancel the scope, so later launches
     * from refreshTask still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Starts at 0 and keeps its last value across starts whenever an intent carries no
     * display_mode extra.
     */
    var displayMode = 0
    /**
     * Read only in paused mode (2), and only when greater than 0.
     */
    var expiryMillis = 0L
    /**
     * Shown in the connected title; stays empty until something sets it.
     */
    var serverName = ""
    /**
     * Self-rescheduling loop: each run launches an update without waiting for it and then posts
     * itself again 5 seconds later, so runs keep coming even while an earlier update is still
     * suspended.
     */
    val refreshTask: Runnable = object : Runnable {
        override fun run() {
            scope.launch { serviceStateUpdateTask(false) }
            handler.postDelayed(this, 5_000L)
        }
    }

    /**
     * Offers no binding; the service is used only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; on older versions the channel ID passed to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.notif_channel_vpn), NotificationManager.IMPORTANCE_LOW),
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or one without the extra falls back to the current mode, e.g. a restart
        // with no extras keeps mode 2 if it was paused.
        displayMode = intent?.getIntExtra("display_mode", displayMode) ?: displayMode
        // Posted before any suspending work, so the notification shows with the current fields
        // straight away.
        startForeground(NOTIFICATION_ID, buildNotification())
        // The true argument marks a start, as against the false passed by each periodic refresh.
        scope.launch { serviceStateUpdateTask(true) }
        // Removing first keeps repeated starts from stacking several 5-second loops on the
        // handler.
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 5_000L)
        // The system does not recreate the service by itself after its process is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stopping the loop before cancelling the scope keeps refreshTask from posting again after
        // teardown.
        handler.removeCallbacks(refreshTask)
        scope.cancel()
        super.onDestroy()
    }

    fun refreshNotification() {
        // Reusing NOTIFICATION_ID replaces the foreground notification, and setOnlyAlertOnce keeps
        // the update silent.
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, buildNotification())
    }

    /** The mode the tunnel and the stored pause call for, as TunnelStateCoroutine decides it. */
    suspend fun resolveStatus(): Int {
        val app = VpnApp.getVpnApp(this)
        // A tunnel in the UP state gives 1 even if a pause is still stored.
        if (app.backend.getState(app.tunnel) == Tunnel.State.UP) return 1
        val prefs = AppPreferences(this)
        // first() takes the current stored value once instead of collecting the flow.
        val deviceId = SessionRepository(this).deviceIdFlow.first()
        // All three must hold for 2: e.g. paused with device ID "d1" and a non-blank saved config
        // gives 2, while the same pause with a blank device ID or a blank config gives 0.
        return if (prefs.isVpnPausedAsync() && !deviceId.isNullOrBlank() && prefs.lastWgConfigFlow.first().isNotBlank()) 2 else 0
    }

    /**
     * Ongoing, so the user cannot swipe it away, and the content intent is null if the package has
     * no launch activity.
     */
    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(packageManager.getLaunchIntentForPackage(packageName)?.let {
            // Immutable activity intent with request code 0 that opens the launch screen.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        })
        .apply {
            // Only mode 2 shows the paused layout; any other value, 0 included, shows the
            // connected title.
            if (displayMode == 2) {
                setContentTitle(getString(R.string.notif_paused))
                // With an expiry of 0 the paused notification has only a title and the resume and
                // disconnect actions, with no end time or countdown.
                if (expiryMillis > 0) {
                    setContentText(getString(R.string.notif_paused_until, DateFormat.getTimeInstance(DateFormat.SHORT).format(expiryMillis)))
                    // The "when" time is set to the expiry and shown as a chronometer counting
                    // down to it.
                    setWhen(expiryMillis).setShowWhen(true).setUsesChronometer(true).setChronometerCountDown(true)
                }
                // Paused mode offers resume in place of the 5-minute pause action.
                addAction(0, getString(R.string.notif_action_resume), action("NOTIF_RESUME"))
            } else {
                setContentTitle(getString(R.string.notif_connected, serverName))
                addAction(0, getString(R.string.notif_action_pause_5), action("NOTIF_PAUSE_5"))
            }
            // Disconnect is added in both layouts, after the mode-specific action.
            addAction(0, getString(R.string.notif_action_disconnect), action("NOTIF_DISCONNECT"))
        }
        .build()

    /**
     * Each name gives its own intent action and request code, and setClass sends the broadcast to
     * NotificationActionReceiver only.
     */
    private fun action(name: String): PendingIntent = PendingIntent.getBroadcast(
        this, name.hashCode(),
        Intent("com.norvalor.vpn.app.action.$name").setClass(this, NotificationActionReceiver::class.java),
        PendingIntent.FLAG_IMMUTABLE,
    )

    companion object {
        // Channel used both when creating the channel in onCreate and by every built notification.
        const val CHANNEL_ID = "vpn_status"
        // Shared by startForeground and refreshNotification so both refer to one notification.
        const val NOTIFICATION_ID = 1
    }
}
