/*
 * Tests the VPN's background paths under Robolectric: connecting from a stored config, the
 * foreground service notification and its Disconnect, Pause and Resume actions, reconnecting after
 * the tunnel drops, the quick settings tile, connecting on boot, and lease renewal in WorkManager.
 * Tests sign Alice in through VpnRepository against an ApiServer started with this class, lease an
 * Amsterdam config and store it as the last connection. A connection counts only when app.store
 * and the backend's tunnel state agree, and ShadowGoBackend records the config handed to the
 * backend and lets a test revoke the tunnel. Notifications are checked by building the service
 * from the next start request the app recorded.
 */
package com.norvalor.vpn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.net.Inet6Address
import android.service.quicksettings.Tile
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.actions.UnlockRunnable
import app.datastore.recent.AppPreferences
import app.vpn.tasks.ConnectedState
import app.vpn.tasks.DisconnectedState
import app.vpn.tasks.VpnRepository
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import stubs.ApiServer
import stubs.ShadowGoBackend

@RunWith(RobolectricTestRunner::class)
class VpnBackgroundTest {
    private val app get() = RuntimeEnvironment.getApplication() as VpnApp
    private val prefs by lazy { AppPreferences(app) }
    /**
     * Read on each use, so it always refers to the current app's backend.
     */
    private val device get() = Shadow.extract<ShadowGoBackend>(app.backend)

    @Before
    fun vpnConsentGiven() {
        freshStores()
        // A null prepare result means consent is already given, so connects go ahead without a
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
    }

    /** Alice signs in through the app's repository and leases an Amsterdam config, stored as the last connection. */
    private fun signedInWithConfig(autoConnect: Boolean): VpnRepository = runIdling {
        server.grantVpnAccess(ALICE)
        val repo = VpnRepository(app)
        repo.login(ALICE, "alice-pass-1", null).getOrThrow()
        val lease = repo.createLease("Amsterdam").getOrThrow()
        prefs.saveLastConnection(lease.config, "Amsterdam")
        // autoConnect decides whether the app reconnects after a drop and connects after boot.
        prefs.setAutoConnect(autoConnect)
        repo
    }

    /**
     * Same polling as the shared waitUntil, but with a fixed 10 seconds and the current VPN state
     * in the timeout message.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (VPN state ${app.store.value})" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Both must hold: a ConnectedState over a tunnel that is down, or the reverse, does not count.
     */
    private fun connected() = app.store.value is ConnectedState && app.backend.getState(app.tunnel) == Tunnel.State.UP

    /** The service as the system would start it from the next recorded start request, once its notification is drawn. */
    private fun startedService(): Pair<VpnConnectionForegroundService, Notification> {
        var intent: Intent? = null
        // nextStartedService removes the request it returns, so each call takes the next start;
        // the second call in the pause test gets the paused notification's start.
        waitUntil("a service start") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        // The service is created and given the recorded intent as a start command with start id 1,
        // as the system would.
        val service = Robolectric.buildService(VpnConnectionForegroundService::class.java, intent).create().startCommand(0, 1).get()
        // The server name is filled in after onStartCommand, and the notification is read only
        // once it is present.
        waitUntil("the server name") { service.serverName.isNotEmpty() }
        return service to shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(VpnConnectionForegroundService.NOTIFICATION_ID)
    }

    private fun Notification.click(title: String) {
        actions.first { it.title == title }.actionIntent.send()
    }

    /**
     * A missing extra yields the text "null", not an empty string.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun connectWithStoredConfigShowsConnectedNotification() {
        signedInWithConfig(autoConnect = true)
        runIdling { VpnApp.connect(app) }
        waitUntil("connected") { connected() }
        // The config given to the device went through WgConfigPatcher: the app stays outside, IPv6 is routed.
        val config = device.config!!
        assertEquals(setOf("com.norvalor.vpn.app"), config.`interface`.excludedApplications)
        assertTrue(config.`interface`.addresses.any { it.address is Inet6Address })
        val (service, notification) = startedService()
        // Display mode 1 is the connected notification; the paused one in the pause test is mode
        // 2.
        assertEquals(1, service.displayMode)
        assertEquals("Connected to Amsterdam", notification.text(Notification.EXTRA_TITLE))
        assertEquals(listOf("Pause 5 min", "Disconnect"), notification.actions.map { it.title.toString() })
    }

    @Test
    fun notificationDisconnectStopsTunnelLeaseAndService() {
        val repo = signedInWithConfig(autoConnect = true)
        runIdling { VpnApp.connect(app) }
        waitUntil("connected") { connected() }
        val (_, notification) = startedService()
        notification.click("Disconnect")
        // The last step before the service is stopped clears the runtime pause.
        waitUntil("the stored connection cleared") { runIdling { prefs.lastWgConfigFlow.first() }.isEmpty() && !app.paused }
        assertEquals(DisconnectedState, app.store.value)
        assertEquals(Tunnel.State.DOWN, app.backend.getState(app.tunnel))
        // The stopped-service request names the foreground service, so Disconnect also ends it.
        assertEquals(VpnConnectionForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse("the lease was released", runIdling { repo.checkLease() })
        assertTrue("the account stays signed in", runIdling { repo.isLoggedIn() })
        // Waits two seconds so that any reconnect would have had time to happen.
        Thread.sleep(2_000)
        assertFalse("no reconnect after a disconnect", connected())
    }

    @Test
    fun notificationPauseFiveMinutesShowsCountdownAndResumeReconnects() {
        signedInWithConfig(autoConnect = true)
        runIdling { VpnApp.connect(app) }
        waitUntil("connected") { connected() }
        val (_, connectedNotification) = startedService()
        val clicked = System.currentTimeMillis()
        connectedNotification.click("Pause 5 min")
        waitUntil("paused") { app.store.value == DisconnectedState && runIdling { prefs.isVpnPausedAsync() } }
        val until = runIdling { prefs.getVpnPauseUntil() }!!
        // The pause ends five minutes after the click, with a second of slack on either side: a
        // click at t gives an end between t + 299 000 and t + 301 000 ms.
        assertTrue(until - clicked in 299_000..301_000)
        val (service, paused) = startedService()
        assertEquals(2, service.displayMode)
        assertEquals(until, service.expiryMillis)
        assertEquals("VPN paused", paused.text(Notification.EXTRA_TITLE))
        // The notification's time is the pause end, and the countdown chronometer counts down to
        // it.
        assertEquals(until, paused.`when`)
        assertTrue(paused.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN))
        // Auto-connect is on, yet the stored pause keeps the tunnel down.
        Thread.sleep(2_000)
        assertFalse(connected())

        paused.click("Resume")
        waitUntil("resumed") { connected() }
        // Resuming clears the stored pause as well as reconnecting.
        assertFalse(runIdling { prefs.isVpnPausedAsync() })
    }

    @Test
    fun autoReconnectAfterDropUnlessAutoConnectIsOff() {
        signedInWithConfig(autoConnect = true)
        runIdling { VpnApp.connect(app) }
        waitUntil("connected") { connected() }
        // Revoking drops the tunnel; with autoConnect on, the app brings it back without a call
        // from the test.
        device.revoke()
        waitUntil("dropped") { app.store.value == DisconnectedState }
        waitUntil("reconnected") { connected() }

        runIdling { prefs.setAutoConnect(false) }
        device.revoke()
        // After 2.5 seconds with autoConnect off, the tunnel must still be down.
        Thread.sleep(2_500)
        assertFalse(connected())
    }

    @Test
    fun tileShowsStateAndClickConnectsDisconnectsOrOpensTheApp() {
        val tile = Robolectric.buildService(NorvalorVpnTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        // Signed out: the click opens the app to finish the connect there.
        tile.onClick()
        waitUntil("the app opened") { shadowOf(app).peekNextStartedActivity() != null }
        // The app is opened with EXTRA_QS_CONNECT set, so the connect continues there.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra(UnlockRunnable.EXTRA_QS_CONNECT, false))

        signedInWithConfig(autoConnect = false)
        runIdling { prefs.clearAll() }
        // Signed in, no favourite and no stored config: a lease for the nearest region is made and connected.
        tile.onClick()
        waitUntil("connected") { connected() }
        waitUntil("the tile active") { tile.qsTile.state == Tile.STATE_ACTIVE }
        // The tile's connect stores the leased config as the last one.
        assertTrue(runIdling { prefs.lastWgConfigFlow.first() }.isNotBlank())

        tile.onClick()
        waitUntil("the tile inactive") { tile.qsTile.state == Tile.STATE_INACTIVE }
        assertEquals(Tunnel.State.DOWN, app.backend.getState(app.tunnel))
        // Still signed in: the next click connects again in the background.
        tile.onClick()
        waitUntil("connected again") { connected() }
    }

    @Test
    fun bootConnectsWhenAutoConnectIsOn() {
        signedInWithConfig(autoConnect = true)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability, so the boot receiver finds a usable
        // network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        waitUntil("connected after boot") { connected() }
    }

    @Test
    fun leaseRenewalRunsThroughWorkManager() {
        signedInWithConfig(autoConnect = false)
        val work = WorkManager.getInstance(app)
        // single fails unless exactly one work item has this unique name.
        fun info() = work.getWorkInfosForUniqueWork("norvalor-wg-lease-renew").get().single()
        // After a successful run the next one is a period (15 min) away; a failed renewal asks for a retry instead.
        waitUntil("one renewal") {
            // A run at time t schedules the next at t + 15 min, which is past t + 10 min; a retry
            // would come sooner and keep the loop waiting.
            info().let { it.state == WorkInfo.State.ENQUEUED && it.nextScheduleTimeMillis > System.currentTimeMillis() + 10 * 60_000 }
        }
        // No failed attempt was counted before the successful run.
        assertEquals(0, info().runAttemptCount)
    }

    companion object {
        private const val ALICE = "alice@example.test"
        /**
         * The origin property is set before any test builds a repository, so all calls reach this
         * server.
         */
        private val server: ApiServer = ApiServer.start(0).also { System.setProperty("norvalor.api.origin", it.origin()) }
    }
}
