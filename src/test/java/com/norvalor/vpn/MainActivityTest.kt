/*
 * Drives the main screen under Robolectric as a user would. Each test signs in against the API
 * server held in the companion object, opens the activity, taps views and then polls until
 * asynchronous work settles. The setup method gives every test the same baseline: a validated
 * non-VPN network, a battery optimisation exemption, a granted notification permission and VPN
 * consent already given. waitUntil is the shared sync point: it advances the paused main looper in
 * turn with real sleeps, so results posted from background threads are seen before assertions.
 * Helpers find views by card tag or by searching the window stack from the newest window down.
 */
package com.norvalor.vpn

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import app.actions.UnlockRunnable
import app.datastore.recent.AppPreferences
import app.datastore.recent.SessionRepository
import app.vpn.tasks.ConnectedState
import app.vpn.tasks.VpnRepository
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import stubs.ApiServer
import stubs.ShadowGoBackend
import java.time.Duration

/** The main screen, driven as a user would against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter rather than a stored value, so each access reads the application of the current
     * Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VpnApp
    /**
     * Lazy, so it is built on first use, after reset has run. JUnit makes a new test class
     * instance per test, so each test gets its own.
     */
    private val prefs by lazy { AppPreferences(app) }
    /**
     * Set by start, or directly by the tests that must see the screen before its regions load.
     * Reading act before that throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read from the controller on every access, so after a test destroys and restarts the screen
     * it refers to the new activity.
     */
    private val act get() = controller.get()

    @Before
    fun reset() {
        freshStores()
        // Most tests need a working connection. Tests that need an offline or VPN network call
        // network again.
        network(validated = true)
        // Exempts the app from battery optimisation so the battery prompt stays hidden;
        // theBatteryPromptAsksUntilToldNotTo turns this off to see it.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // Granted here so that only the test that denies the permission sees the request.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The default night mode is static for the whole process, so it is reset here in case a
        // test switched dark mode on.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // A null prepare result means consent is already given, so connecting skips the consent
        // activity. The tile test sets an intent to force that path.
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun finish() {
        // JUnit runs After methods even when the test fails, so screens are closed in either case.
        closeScreens()
    }

    /**
     * Sets the active network's capabilities. INTERNET is always added, VALIDATED only when
     * validated is true, and either the VPN transport or NOT_VPN. For example, network(validated =
     * false) yields INTERNET plus NOT_VPN, which the refused-lease test expects to produce the
     * no-internet status.
     */
    private fun network(validated: Boolean, vpn: Boolean = false) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (vpn) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        else shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        // This only changes what later queries return. Registered network callbacks are not told,
        // so the offline-banner test calls them itself.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Access is granted before login so the session can lease a tunnel. getOrThrow makes a failed
     * login fail the test at once.
     */
    private fun signIn() = runIdling {
        server.grantVpnAccess(ALICE)
        VpnRepository(app).login(ALICE, "alice-pass-1").getOrThrow()
    }

    /**
     * Polls cond for up to ten seconds of wall-clock time. Each round advances the paused main
     * looper by 50 ms of virtual time, which runs any due posted work, then sleeps 20 ms so
     * background threads can progress. A last idle drains whatever the final round posted, so the
     * views have settled before assertions run.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            // check throws IllegalStateException naming the condition, so a hang becomes a
            // readable failure instead of a stuck test.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the main screen and waits for its region cards. */
    private fun start(intent: Intent? = null): MainActivity {
        controller = startScreen(MainActivity::class.java, intent)
        // Four cards means loading is done: the fastest entry plus three regions, as the load test
        // shows.
        waitUntil("the regions") { act.binding.serverList.childCount == 4 }
        return act
    }

    /**
     * Tags in child order. Cards are tagged with their region name, so this gives the displayed
     * order.
     */
    private fun tags(list: android.view.ViewGroup) = list.children.map { it.tag }.toList()
    /**
     * Throws NoSuchElementException when no card carries the tag, which fails any test expecting
     * that card.
     */
    private fun card(tag: String) = act.binding.serverList.children.first { it.tag == tag } as MaterialCardView
    private fun text(id: Int) = act.getString(id)
    /**
     * True only while the store controller's state is ConnectedState. A restored but idle
     * connection does not count, nor does a paused one.
     */
    private fun connected() = app.storeController.state.value is ConnectedState

    /** Waits until the tunnel is up and the connected region's card is styled active. */
    private fun connected(region: String) =
        waitUntil("the tunnel") { connected() && !act.connecting && act.activeRegion == region && card(region).strokeColor == act.getColor(R.color.strokeActive) }

    /**
     * region differs from tag only for the fastest card, which resolves to a concrete region.
     */
    private fun connect(tag: String, region: String = tag) {
        card(tag).performClick()
        connected(region)
    }

    /** The views of the newest window (popup or dialog) that holds [id]. */
    private fun window(id: Int): View = WindowManagerGlobal.getInstance().windowViews.reversed().first { it.findViewById<View>(id) != null }

    /**
     * Looks only in the newest window that holds id, so a view with the same id in an older window
     * is ignored.
     */
    private fun <T : View> find(id: Int): T = window(id).findViewById(id)

    /** Picks row [position] of the newest popup menu. */
    private fun pickMenuRow(position: Int) {
        // Idles first so the popup opened by the previous click is attached before the window list
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search that returns the first ListView under v, or null.
        fun list(v: View): ListView? = v as? ListView ?: (v as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull { list(it) }
        // firstNotNullOf throws when no window holds a list, so the test fails if the menu never
        // opened.
        val menu = WindowManagerGlobal.getInstance().windowViews.reversed().firstNotNullOf { list(it) }
        // The row's position doubles as its id.
        menu.performItemClick(menu.getChildAt(position), position, position.toLong())
    }

    /**
     * Null when no dialog has been shown since the last ShadowDialog.reset; the battery test
     * relies on this.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog()

    // ---- login, regions, connect ----

    @Test
    fun withoutSessionTheLoginScreenOpensOnceAndBackingOutCloses() {
        // Without a session no region cards appear, so start cannot be used here.
        controller = startScreen(MainActivity::class.java)
        waitUntil("the login screen") { shadowOf(act).peekNextStartedActivityForResult() != null }
        val login = shadowOf(act).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // A full pause-to-resume cycle must not launch the login screen again. The next assertion
        // reads the queue, which is empty because the first launch was already taken.
        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(act).nextStartedActivityForResult)
        // Cancelling login leaves nothing to show, so the screen finishes.
        shadowOf(act).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        assertTrue(act.isFinishing)
    }

    @Test
    fun afterLoginTheRegionsLoadAsCardsWithTheFastestFirstAndBookmarksOnTop() {
        // Bookmarked before the screen opens, so the favourites list is built from stored
        // preferences.
        runIdling { prefs.addListedItem("Stockholm") }
        controller = startScreen(MainActivity::class.java)
        waitUntil("the login screen") { shadowOf(act).peekNextStartedActivityForResult() != null }
        signIn()
        // The session exists now, and returning RESULT_OK from login is what makes the screen load
        // the regions.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitUntil("the regions") { act.binding.serverList.childCount == 4 }
        // A bookmarked region stays in the main list as well as appearing under favourites.
        assertEquals(listOf("__NORVALOR_FASTEST__", "Amsterdam", "Frankfurt", "Stockholm"), tags(act.binding.serverList))
        assertEquals(listOf("Stockholm"), tags(act.binding.favoritesList))
        assertEquals(ALICE, act.supportActionBar!!.subtitle)
    }

    @Test
    fun pickingACardConnectsAndStylesTheCards() {
        signIn()
        start()
        card("Frankfurt").performClick()
        // connecting is already true right after the click, before any background work finishes.
        assertTrue(act.connecting)
        connected("Frankfurt")
        assertEquals(text(R.string.status_connected), act.binding.statusText.text.toString())
        assertEquals(View.GONE, act.binding.progressBar.visibility)
        assertEquals(act.getColor(R.color.strokeIdle), card("Amsterdam").strokeColor)
        // The chosen region is stored, which auto-connect reads on the next launch.
        assertEquals("Frankfurt", runIdling { prefs.lastRegionFlow.first() })
        // The endpoint host can arrive after the tunnel is up, so it gets its own wait.
        waitUntil("the endpoint address") { act.activeRegionOverride == "127.0.0.1" }
        assertFalse(act.noInternetAccess)
        // The region and the endpoint host are joined with a middle dot.
        assertEquals("Frankfurt · 127.0.0.1", act.binding.textLocation.text.toString())
    }

    @Test
    fun theFastestCardConnectsToTheNearestRegion() {
        signIn()
        start()
        // Against this server, the fastest card resolves to Amsterdam.
        connect("__NORVALOR_FASTEST__", "Amsterdam")
    }

    @Test
    fun theTileOpensTheAppToAskForVpnConsentAndConnect() {
        signIn()
        // Any non-null intent makes prepare report that consent is needed. Its action is checked
        // below to prove this intent was the one launched.
        val consent = Intent("android.net.vpn.CONSENT")
        ShadowVpnService.setPrepareResult(consent)
        // The extra asks the screen to connect on launch, the way the tile does.
        start(Intent(app, MainActivity::class.java).putExtra(UnlockRunnable.EXTRA_QS_CONNECT, true))
        waitUntil("the consent screen") { shadowOf(act).peekNextStartedActivityForResult() != null }
        val request = shadowOf(act).nextStartedActivityForResult
        assertEquals(consent.action, request.intent.action)
        // Cleared before the result arrives, so any later prepare call reports consent as given.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, null)
        // With no region stored, this connection lands on Amsterdam.
        connected("Amsterdam")
    }

    @Test
    fun autoConnectOnLaunchUsesTheLastRegion() {
        signIn()
        // Both values are stored before the screen opens, because auto-connect is decided at
        // launch.
        runIdling { prefs.setAutoConnect(true); prefs.saveLastRegion("Stockholm") }
        start()
        connected("Stockholm")
    }

    @Test
    fun theAccountDialogDisconnects() {
        signIn()
        start()
        connect("Amsterdam")
        // The connect button opens the account dialog; its btnLogout drops the tunnel and clears
        // activeRegion.
        act.binding.connectButton.performClick()
        waitUntil("the account dialog") { latestDialog()?.isShowing == true }
        latestDialog().findViewById<View>(R.id.btnLogout).performClick()
        waitUntil("the disconnect") { !connected() && act.activeRegion == null }
        assertEquals(text(R.string.status_disconnected), act.binding.statusText.text.toString())
        // The stored config ends as an empty string.
        assertEquals("", runIdling { prefs.lastWgConfigFlow.first() })
        // The account stays signed in: the next tap connects again.
        connect("Frankfurt")
    }

    @Test
    fun aRefusedLeaseShowsTheServersMessageOrTheNoInternetStatus() {
        signIn()
        // Revoked after login, so the session exists but the tunnel lease is refused.
        server.revokeVpnAccess(ALICE)
        start()
        card("Amsterdam").performClick()
        waitUntil("the failure") { !act.connecting }
        val message = "VPN access is not active for this account."
        // The server's refusal text is shown both in the status line and as a toast.
        assertEquals(act.getString(R.string.top_generate_error_short, message), act.binding.statusText.text.toString())
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        // With the network unvalidated, the same refusal shows the no-internet status instead of
        // the server text.
        network(validated = false)
        card("Amsterdam").performClick()
        waitUntil("the failure") { !act.connecting }
        assertEquals(text(R.string.top_no_internet), act.binding.statusText.text.toString())
    }

    @Test
    fun theLastSessionIsRestoredOnStart() {
        signIn()
        runIdling {
            SessionRepository(app).getOrCreateDeviceId()
            // A stored config and region let the screen show the last connection without
            // connecting. The host from the Endpoint line becomes both activeRegionOverride and
            // activeConfigName.
            prefs.saveLastConnection("[Peer]\nEndpoint = 127.0.0.1:51821\n", "Frankfurt")
        }
        start()
        waitUntil("the endpoint address") { act.activeRegionOverride == "127.0.0.1" }
        waitUntil("the active card") { card("Frankfurt").strokeColor == act.getColor(R.color.strokeActive) }
        assertEquals("Frankfurt", act.activeRegion)
        assertEquals("127.0.0.1", act.activeConfigName)
        // Restoring only marks the card; the tunnel stays down.
        assertFalse(connected())
    }

    @Test
    fun theLocationLineShowsThePublicIpAndCopiesIt() {
        signIn()
        start()
        assertEquals(act.getString(R.string.location_your_ip, "127.0.0.1"), act.binding.textLocation.text.toString())
        // Tapping copies only the address, not the surrounding label.
        act.binding.textLocation.performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("127.0.0.1", clip.getItemAt(0).text.toString())
        assertEquals(text(R.string.location_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun trafficStatisticsShowWhileConnected() {
        signIn()
        start()
        connect("Amsterdam")
        // The byte counters are set on the backend's shadow. Two seconds of looper time are then
        // advanced so the screen's periodic refresh runs before the wait.
        Shadow.extract<ShadowGoBackend>(app.backend).apply { rxBytes = 2048; txBytes = 1024 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil("the statistics") { act.binding.textVpnStats.text.contains("2.0 kB") }
        assertEquals(View.VISIBLE, act.binding.columnVpnThroughput.visibility)
        assertTrue(act.binding.textVpnStats.text.contains("1.0 kB"))
    }

    // ---- pause, search, sort, bookmarks, options, account, prompts ----

    private fun pauseFor(buttonId: Int) {
        // Opens the pause popup and taps the chosen duration. The wait holds until the tunnel is
        // down and regionSearchJob is set.
        act.binding.buttonPauseVpn.performClick()
        find<TextView>(buttonId).performClick()
        waitUntil("the pause") { !connected() && act.regionSearchJob != null }
    }

    @Test
    fun pauseForThirtyMinutesAndResumeByTapping() {
        signIn()
        start()
        connect("Amsterdam")
        pauseFor(R.id.menu30MinBtn)
        val until = runIdling { prefs.getVpnPauseUntil() }!!
        // Allows for the time elapsed since the pause: the end must lie between 29 and 30 minutes
        // ahead.
        assertTrue(until - System.currentTimeMillis() in 29 * 60_000L..30 * 60_000L)
        assertEquals(text(R.string.main_resume), act.binding.buttonPauseVpn.text.toString())
        // Region cards are disabled while paused.
        assertFalse(card("Frankfurt").isEnabled)
        // The same button now resumes, and that clears the stored pause as well.
        act.binding.buttonPauseVpn.performClick()
        waitUntil("the resumed tunnel") { connected() }
        assertFalse(act.vpnPaused)
        assertFalse(runIdling { prefs.isVpnPausedAsync() })
    }

    @Test
    fun pauseUntilRestartHasNoEnd() {
        signIn()
        start()
        connect("Amsterdam")
        pauseFor(R.id.menuUntilRestartBtn)
        assertTrue(runIdling { prefs.isVpnPausedAsync() })
        // This pause stores no end time.
        assertNull(runIdling { prefs.getVpnPauseUntil() })
        // Destroying the screen and starting a new one shows that the pause survives, both in
        // state and in the status text.
        controller.pause().stop().destroy()
        start()
        waitUntil("the paused state") { act.vpnPaused }
        assertEquals(text(R.string.status_paused), act.binding.statusText.text.toString())
    }

    @Test
    fun aTimedPauseEndsByItself() {
        signIn()
        start()
        connect("Amsterdam")
        pauseFor(R.id.menu1HourBtn)
        // 61 minutes of virtual time passes the one-hour end, so the scheduled resume runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        waitUntil("the resumed tunnel") { connected() && !act.vpnPaused }
    }

    @Test
    fun aTimedPauseEndsByItselfOnAReopenedScreen() {
        signIn()
        start()
        connect("Amsterdam")
        pauseFor(R.id.menu1HourBtn)
        controller.pause().stop().destroy()
        start()
        // This wait lets the restored state load before the button label is checked.
        waitUntil("the endpoint address") { act.activeRegionOverride == "127.0.0.1" }
        assertEquals(text(R.string.main_resume), act.binding.buttonPauseVpn.text.toString())
        // The new screen must resume from the stored end time, since the first screen that set the
        // pause is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        waitUntil("the resumed tunnel") { connected() && !act.vpnPaused }
        assertEquals(text(R.string.main_pause), act.binding.buttonPauseVpn.text.toString())
    }

    @Test
    fun searchFiltersAndBackOrCloseEndsIt() {
        signIn()
        start()
        act.binding.buttonSearch.performClick()
        assertEquals(View.VISIBLE, act.binding.layoutRegionSearch.visibility)
        // 'fra' leaves only Frankfurt visible, so matching ignores case. The hidden cards stay in
        // the list, which still has four children.
        act.binding.searchInput.setText("fra")
        assertEquals(listOf("Frankfurt"), act.binding.serverList.children.filter { it.visibility == View.VISIBLE }.map { it.tag }.toList())
        // Back closes the search without finishing the screen, and all four cards become visible
        // again.
        act.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, act.binding.layoutRegionSearch.visibility)
        assertEquals(4, act.binding.serverList.children.count { it.visibility == View.VISIBLE })
        act.binding.buttonSearch.performClick()
        act.binding.buttonCloseSearch.performClick()
        assertEquals(View.GONE, act.binding.layoutRegionSearch.visibility)
        assertFalse(act.isFinishing)
    }

    @Test
    fun theSortOrderIsKeptAcrossRestarts() {
        signIn()
        start()
        act.binding.buttonSort.performClick()
        // Row 1 of the sort popup selects the alphabetical mode, which is stored and read again by
        // the next screen.
        pickMenuRow(1)
        waitUntil("the sort mode") { act.sortMode == "alphabetical" }
        controller.pause().stop().destroy()
        start()
        waitUntil("the stored sort mode") { act.sortMode == "alphabetical" }
        assertEquals("alphabetical", runIdling { prefs.regionSortModeFlow.first() })
    }

    @Test
    fun aRegionIsBookmarkedAndUnbookmarked() {
        signIn()
        start()
        card("Frankfurt").findViewById<View>(R.id.btnToggleFavorite).performClick()
        // The rebuilt cards are restyled after the account name loads, so the wait covers the toggle's label too.
        waitUntil("the bookmark and its toggle's label") {
            act.binding.favoritesList.childCount == 1 &&
                card("Frankfurt").findViewById<View>(R.id.btnToggleFavorite).contentDescription == text(R.string.bookmark_remove)
        }
        assertEquals(View.VISIBLE, act.binding.layoutFavorites.visibility)
        // Unbookmarking from the favourites copy removes it, and the section hides once it is
        // empty.
        act.binding.favoritesList.getChildAt(0).findViewById<View>(R.id.btnToggleFavorite).performClick()
        waitUntil("the removed bookmark") { act.binding.favoritesList.childCount == 0 }
        assertEquals(View.GONE, act.binding.layoutFavorites.visibility)
    }

    private fun openOptions() {
        act.binding.buttonConnectionOptions.performClick()
        // window throws until the options popup is attached; runCatching turns that into a poll
        // condition.
        waitUntil("the options") { runCatching { window(R.id.commentTextInputLayout) }.isSuccess }
    }

    @Test
    fun optionSwitchesSaveAndTakeEffect() {
        signIn()
        start()
        openOptions()
        // In the options popup these ids are switches: commentTextInputLayout is auto-connect,
        // commentInput is Save IP, getMcpConnectionConfigText is the kill switch and
        // currentDeviceName is dark mode.
        find<MaterialSwitch>(R.id.commentTextInputLayout).performClick()
        waitUntil("auto-connect") { runIdling { prefs.autoConnectFlow.first() } }
        find<MaterialSwitch>(R.id.commentInput).performClick()
        // Save IP is refused while no tunnel is up, and the switch is set back off.
        waitUntil("the Save-IP refusal") { ShadowToast.getTextOfLatestToast() == text(R.string.save_ip_need_vpn) }
        assertFalse(find<MaterialSwitch>(R.id.commentInput).isChecked)
        // deviceSortIcon ends up disabled once the forward count has loaded.
        waitUntil("the forward count") { !find<MaterialSwitch>(R.id.deviceSortIcon).isEnabled }
        find<MaterialSwitch>(R.id.getMcpConnectionConfigText).performClick()
        waitUntil("the kill-switch hint") { latestDialog()?.isShowing == true }
        // Turning the kill switch on also stores that its hint was shown.
        assertTrue(runIdling { prefs.killSwitchFlow.first() && prefs.killSwitchHintFlow.first() })
        // The hint's positive button opens the system VPN settings.
        latestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil("the VPN settings") { shadowOf(act).peekNextStartedActivity()?.action == Settings.ACTION_VPN_SETTINGS }
        find<MaterialSwitch>(R.id.currentDeviceName).performClick()
        waitUntil("dark mode") { runIdling { prefs.darkModeFlow.first() } }
    }

    @Test
    fun optionRowsOpenPortForwardsAndSplitTunnel() {
        signIn()
        start()
        openOptions()
        // getIpText starts the port-forward screen. After the options reopen, create starts the
        // split-tunnel picker for a result.
        find<View>(R.id.getIpText).performClick()
        assertEquals(PortForwardActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        openOptions()
        find<View>(R.id.create).performClick()
        assertEquals(SplitTunnelAppPickerActivity::class.java.name, shadowOf(act).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun theAccountDialogShowsTheAccountAndLogsOut() {
        signIn()
        start()
        act.binding.connectButton.performClick()
        // The notice text appears only after the account status loads, so the wait is on its
        // content, not merely on the dialog showing.
        waitUntil("the account status") { latestDialog()?.findViewById<TextView>(R.id.noticeText)?.text?.toString() == "Your VPN access is active." }
        val dialog = latestDialog()
        assertEquals(ALICE, dialog.findViewById<TextView>(R.id.lastUsernameHintText).text.toString())
        // The connect button is unclickable while the dialog is open; the language test checks
        // that it is clickable again once the dialog closes.
        assertFalse(act.binding.connectButton.isClickable)
        // btnCancelSub signs out: it starts the login screen, finishes this one and ends the
        // session.
        dialog.findViewById<View>(R.id.btnCancelSub).performClick()
        waitUntil("the login screen") { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        assertFalse(runIdling { VpnRepository(app).isLoggedIn() })
    }

    @Test
    fun theAccountDialogSwitchesLanguage() {
        signIn()
        start()
        act.binding.connectButton.performClick()
        waitUntil("the account dialog") { latestDialog()?.isShowing == true }
        val dialog = latestDialog()
        dialog.findViewById<View>(R.id.btnDetail).performClick()
        // Row 1 of the language menu stores "de", and the btnDetail label updates in place.
        pickMenuRow(1)
        waitUntil("the language") { runIdling { prefs.appLanguageFlow.first() } == "de" }
        assertEquals("Deutsch", dialog.findViewById<TextView>(R.id.btnDetail).text.toString())
        // btnRefresh closes the dialog.
        dialog.findViewById<View>(R.id.btnRefresh).performClick()
        waitUntil("the dialog closed") { !dialog.isShowing }
        assertTrue(act.binding.connectButton.isClickable)
    }

    @Test
    fun theSavedConnectionControlResetsTheStoredConnectionOnly() {
        signIn()
        runIdling { prefs.saveLastConnection("[Peer]\nEndpoint = 127.0.0.1:51821\n", "Frankfurt") }
        start()
        act.binding.buttonStartupPrefs.performClick()
        waitUntil("the reset dialog") { latestDialog()?.isShowing == true }
        // Confirming empties only the stored config. The session and the region cards remain.
        latestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil("the stored config dropped") { runIdling { prefs.lastWgConfigFlow.first() }.isEmpty() }
        assertTrue(runIdling { VpnRepository(app).isLoggedIn() })
        assertEquals(4, act.binding.serverList.childCount)
    }

    @Test
    fun theBatteryPromptAsksUntilToldNotTo() {
        signIn()
        // Exemption removed, so the battery prompt shows on launch.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)
        start()
        waitUntil("the prompt") { latestDialog()?.isShowing == true }
        // button1 opens the system request to ignore battery optimisations; the prompt still
        // returns on the next launch.
        latestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil("the battery settings") { shadowOf(act).peekNextStartedActivity()?.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS }
        controller.pause().stop().destroy()
        start()
        waitUntil("the prompt again") { latestDialog()?.isShowing == true }
        // button2 stores that the prompt must not be shown again.
        latestDialog().findViewById<View>(android.R.id.button2).performClick()
        waitUntil("never ask") { runIdling { prefs.neverAskBatteryPromptFlow.first() } }
        controller.pause().stop().destroy()
        // Reset so a dialog from the earlier screen is not reported as the latest.
        ShadowDialog.reset()
        start()
        assertNull(latestDialog())
    }

    @Test
    fun notificationPermissionIsRequestedOncePerVersion() {
        shadowOf(app).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        start()
        waitUntil("the request") { shadowOf(act).lastRequestedPermission != null }
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(act).lastRequestedPermission.requestedPermissions[0])
        controller.pause().stop().destroy()
        start()
        // The new screen makes no request, because the earlier one is remembered.
        assertNull(shadowOf(act).lastRequestedPermission)
    }

    @Test
    fun theOfflineBannerAndOtherVpnWarningFollowTheNetwork() {
        signIn()
        start()
        assertEquals(View.GONE, act.binding.textOfflineBanner.visibility)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        network(validated = false)
        // onLost on an unvalidated network makes the offline banner show.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        waitUntil("the offline banner") { act.binding.textOfflineBanner.visibility == View.VISIBLE }
        network(validated = true, vpn = true)
        // A validated VPN network hides the banner and shows the warning about another VPN.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitUntil("the other-VPN warning") { act.binding.textOtherVpn.visibility == View.VISIBLE }
        assertEquals(View.GONE, act.binding.textOfflineBanner.visibility)
    }

    companion object {
        private const val ALICE = "alice@example.test"
        /**
         * Started once, when the companion is first initialised. Its origin is written to the
         * norvalor.api.origin system property before any test runs.
         */
        private val server: ApiServer = ApiServer.start(0).also { System.setProperty("norvalor.api.origin", it.origin()) }
    }
}
