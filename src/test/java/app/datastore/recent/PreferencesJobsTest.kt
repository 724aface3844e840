/*
 * Robolectric tests that write settings, pause state, the last connection and the session through
 * one AppPreferences or SessionRepository, then read them back through a new instance of the same
 * class. freshStores runs before every test, so each test depends only on what it writes itself.
 * The checks cover case-insensitive favourites, which split-tunnel list each mode flag fills,
 * timed and manual pauses, trimming of saved values, and which values clearAll and clearSession
 * reset.
 */
package app.datastore.recent

import androidx.datastore.preferences.core.edit
import com.norvalor.vpn.freshStores
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A "restart" is a new AppPreferences / SessionRepository over the app's stores. */
@RunWith(RobolectricTestRunner::class)
class PreferencesJobsTest {
    /**
     * A getter, so each access fetches the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test so stores written by an earlier test do not reach the next one.
     */
    @Before
    fun emptyStores() = freshStores()

    @Test
    fun settingsSurviveRestart() = runBlocking<Unit> {
        val prefs = AppPreferences(app)
        prefs.setAutoConnect(true)
        prefs.setKillSwitch(true)
        prefs.saveDarkMode(true)
        prefs.saveLanguage("de")
        // Writes the sort-mode key straight into the DataStore instead of going through a setter.
        prefs.dataStore.edit { it[AppPreferences.regionSortMode] = "alphabetical" }
        // Bookmarks: the Java bodies and the Kotlin setter share one stored list.
        assertTrue(prefs.addListedItem("Amsterdam"))
        assertTrue(prefs.addListedItem("Frankfurt, Hesse"))
        // A lowercase copy of a stored name is refused, so duplicates are matched without regard
        // to case.
        assertFalse(prefs.addListedItem("amsterdam"))
        // Adds Stockholm to the same list that the Java bodies edit, which the case-insensitive
        // removal of "stockholm" then finds.
        prefs.setFavoriteRegions(true, setOf("Stockholm"))
        assertTrue(prefs.removeListedItem("stockholm"))
        // Split tunnel: allow-list mode, one list per mode.
        prefs.setAllowListMode(true)
        // The false list comes back from splitTunnelIncludeFlow and the true list from
        // splitTunnelBypassFlow.
        prefs.setSplitTunnelApps(false, setOf("org.example.browser"))
        prefs.setSplitTunnelApps(true, setOf("org.example.bank", "org.example.tv"))
        prefs.dataStore.edit { it[AppPreferences.saveIpEnabled] = true }
        // Region and node key, read back separately from saveIpRegionFlow and saveIpNodeKeyFlow.
        prefs.saveSavedIp("Amsterdam", "node-7")

        prefs.setPortForwardingEnabled(true)

        // A new instance sees only what was persisted, not any in-memory state of prefs.
        val after = AppPreferences(app)
        assertTrue(after.autoConnectFlow.first())
        assertTrue(after.killSwitchFlow.first())
        assertTrue(after.darkModeFlow.first())
        assertEquals("de", after.appLanguageFlow.first())
        assertEquals("alphabetical", after.regionSortModeFlow.first())
        assertEquals(setOf("Amsterdam", "Frankfurt, Hesse"), after.favoriteRegionsFlow.first())
        assertFalse(after.splitTunnelCheckedFlow.first())
        assertEquals(setOf("org.example.browser"), after.splitTunnelIncludeFlow.first())
        assertEquals(setOf("org.example.bank", "org.example.tv"), after.splitTunnelBypassFlow.first())
        assertTrue(after.saveIpEnabledFlow.first())
        assertEquals("Amsterdam", after.saveIpRegionFlow.first())
        assertEquals("node-7", after.saveIpNodeKeyFlow.first())
        assertTrue(after.portForwardingFlow.first())
        // The early copy read before the DataStore is up.
        val early = app.getSharedPreferences("norvalor_early_prefs", 0)
        // Mode 0 is MODE_PRIVATE; language and dark mode are mirrored into plain SharedPreferences
        // as well as the DataStore.
        assertEquals("de", early.getString("app_language", null))
        assertTrue(early.getBoolean("dark_mode_enabled", false))
    }

    @Test
    fun timedPauseExpiresManualPauseStays() = runBlocking<Unit> {
        val prefs = AppPreferences(app)
        // A 5-minute pause: its end must lie more than 290 s ahead, leaving 10 s of slack for the
        // test's own running time.
        prefs.pauseVpnFor(300_000L)
        assertTrue(prefs.isVpnPausedAsync())
        assertTrue(prefs.getVpnPauseUntil()!! > System.currentTimeMillis() + 290_000L)
        // An unexpired pause is left alone and the call reports false.
        assertFalse(prefs.clearExpiredVpnPause())

        // A 1 ms pause, then 5 ms of sleep to make sure it has run out.
        prefs.pauseVpnFor(1L)
        Thread.sleep(5)
        // An expired pause already reads as not paused with no end time, before anything clears
        // it.
        assertFalse(prefs.isVpnPausedAsync())
        assertNull(prefs.getVpnPauseUntil())
        // Clearing the expired pause reports true and also removes the stored pause kind.
        assertTrue(prefs.clearExpiredVpnPause())
        assertNull(prefs.vpnPauseKindFlow.first())

        // A manual pause has no end time, so it outlives a restart and clearExpiredVpnPause leaves
        // it; only clearVpnPause ends it.
        prefs.pauseVpnManually()
        val after = AppPreferences(app)
        assertFalse(after.clearExpiredVpnPause())
        assertTrue(after.isVpnPausedAsync())
        assertNull(after.getVpnPauseUntil())
        after.clearVpnPause()
        assertFalse(after.isVpnPausedAsync())
    }

    @Test
    fun lastConnectionKeptForReconnect() = runBlocking<Unit> {
        val prefs = AppPreferences(app)
        // The config's surrounding newlines and the region's spaces are stripped when saved, as
        // the next reads show.
        prefs.saveLastConnection("\n[Interface]\nPrivateKey = k\n", " Amsterdam ")
        prefs.saveLastLeaseNode("Amsterdam", "node-7")

        val after = AppPreferences(app)
        assertEquals("[Interface]\nPrivateKey = k", after.lastWgConfigFlow.first())
        assertEquals("Amsterdam", after.lastRegionFlow.first())
        assertEquals("Amsterdam", after.leaseNodeRegionFlow.first())
        assertEquals("node-7", after.leaseNodeKeyFlow.first())
        // After the lease is released the last connection is forgotten.
        after.clearAll()
        // clearAll resets these values to empty strings, not null.
        assertEquals("", after.lastWgConfigFlow.first())
        assertEquals("", after.lastRegionFlow.first())
        assertEquals("", after.leaseNodeKeyFlow.first())
    }

    @Test
    fun sessionKeptAndLogoutKeepsDeviceId() = runBlocking<Unit> {
        val session = SessionRepository(app)
        // Made once and then kept, as the later reads through new instances show.
        val deviceId = session.getOrCreateDeviceId()
        // Access and refresh token with two lifetimes; the access expiry read back must lie in the
        // future.
        session.saveTokens("access-1", "refresh-1", 3600L, 86_400L)
        session.saveLastUsername("alice@example.test")
        // The lease token is stored without its surrounding spaces.
        session.saveLeaseToken(" lease-1 ")

        val after = SessionRepository(app)
        assertEquals(deviceId, after.getOrCreateDeviceId())
        assertEquals("access-1", after.accessTokenFlow.first())
        assertEquals("refresh-1", after.refreshTokenFlow.first())
        assertTrue(after.accessExpiresAtFlow.first()!! > System.currentTimeMillis())
        assertEquals("alice@example.test", after.lastUsernameFlow.first())
        assertEquals("lease-1", after.leaseTokenFlow.first())

        // Clears the tokens, username and lease token but keeps the device ID, so a new repository
        // returns the same ID.
        after.clearSession()
        assertNull(after.accessTokenFlow.first())
        assertNull(after.refreshTokenFlow.first())
        assertNull(after.lastUsernameFlow.first())
        assertNull(after.leaseTokenFlow.first())
        assertEquals(deviceId, after.deviceIdFlow.first())
        assertEquals(deviceId, SessionRepository(app).getOrCreateDeviceId())
    }
}
