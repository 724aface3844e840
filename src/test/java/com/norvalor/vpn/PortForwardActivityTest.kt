/*
 * Tests the port-forward screen under Robolectric against an ApiServer that is started once, when
 * this class is loaded, and whose origin is published in the norvalor.api.origin system property
 * before any test runs. Each test signs a new account in through VpnRepository, seeds forwards on
 * the server, then opens the screen through open, which waits until the list has loaded.
 * Assertions compare the screen's items and rows with what loadPortForwards returns from the
 * server. Store and server calls go through runIdling so the main looper keeps running meanwhile,
 * and @After puts the VPN state and saved IP back so the next test starts from the same point.
 */
package com.norvalor.vpn

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.datastore.recent.AppPreferences
import app.vpn.tasks.ConnectedState
import app.vpn.tasks.DisconnectedState
import app.vpn.tasks.VpnRepository
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class PortForwardActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as VpnApp
    private val prefs by lazy { AppPreferences(app) }
    /**
     * Set only by signedIn, so serverForwards and any direct repository call need signedIn to have
     * run first in the same test.
     */
    private lateinit var repo: VpnRepository

    /** A fresh account with VPN access, signed in through the app's repository, holding forwards for [ports]. */
    private fun signedIn(vararg ports: Int) = runIdling {
        val user = "pf${++accounts}@example.test"
        server.addAccount(user, "pf-pass", false, "vpn")
        server.grantVpnAccess(user)
        repo = VpnRepository(app)
        // getOrThrow makes a failed sign-in or add fail the test here rather than in a later
        // assertion.
        repo.login(user, "pf-pass", null).getOrThrow()
        // Forwards are added in the order given, all as tcp, so listShowsTheAccountsForwards can
        // expect 8080 in row 0 and 2222 in row 1.
        ports.forEach { repo.addForward(it, "tcp").getOrThrow() }
    }

    /**
     * The pair's first is the account's forward list; its second is read as the server-side
     * port-forwarding switch.
     */
    private fun serverForwards() = runIdling { repo.loadPortForwards().getOrThrow() }

    private fun open(rows: Int): PortForwardActivity {
        val activity = startScreen(PortForwardActivity::class.java).get()
        val empty = activity.binding.textPortForwardEmpty
        // With rows = 0 the size test already holds before loading ends, so the empty view must
        // also be visible before the screen counts as loaded.
        waitUntil("$rows rows") { activity.items.size == rows && (rows > 0 || empty.visibility == View.VISIBLE) }
        return activity
    }

    /** The item view of row [position], after a layout pass. */
    private fun PortForwardActivity.row(position: Int): View {
        val list: RecyclerView = binding.appsRecyclerView
        // RecyclerView binds view holders only during layout, so the list is measured and laid out
        // at a fixed 1080 by 1920 first; without that findViewHolderForAdapterPosition returns
        // null and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Fills the add/edit dialog and presses Save. */
    private fun saveDialog(port: String, udp: Boolean) {
        val dialog = latestDialog()
        dialog.findViewById<TextView>(R.id.portInput)!!.text = port
        dialog.findViewById<MaterialButtonToggleGroup>(R.id.protoToggle)!!.check(if (udp) R.id.proto_udp else R.id.proto_tcp)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the Save click before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun stores() = freshStores()

    @After
    fun disconnect() {
        closeScreens()
        // Clears the ConnectedState and the saved IP that headerFollowsVpnStateAndSaveIp leaves
        // behind.
        app.store.value = DisconnectedState
        runIdling { prefs.saveSavedIp("", "") }
    }

    @Test
    fun listShowsTheAccountsForwards() {
        signedIn(8080, 2222)
        val activity = open(2)
        val first = activity.row(0)
        assertEquals("8080", first.text(R.id.localPortText))
        // The public port is chosen by the server, so the expected text is read back from it
        // rather than written as a fixed number.
        assertEquals(serverForwards().first[0].publicPort.toString(), first.text(R.id.publicPortText))
        assertEquals("TCP", first.text(R.id.protocolText))
        assertEquals("2222", activity.row(1).text(R.id.localPortText))
        assertEquals(View.GONE, activity.binding.textPortForwardEmpty.visibility)
    }

    @Test
    fun addChecksThePortThenAddsAndSwitchesPortForwardingOn() {
        signedIn()
        val activity = open(0)
        assertEquals(View.VISIBLE, activity.binding.textPortForwardEmpty.visibility)
        assertFalse(serverForwards().second)

        activity.binding.addForwardButton.performClick()
        // 65536 is one above the largest port, 65535, so Save must be refused with the
        // invalid-port toast and nothing added.
        saveDialog("65536", udp = false)
        assertEquals(app.getString(R.string.port_forward_invalid_port), ShadowToast.getTextOfLatestToast())

        activity.binding.addForwardButton.performClick()
        saveDialog("5000", udp = true)
        waitUntil("the new row") { activity.items.size == 1 }
        assertEquals(5000, activity.items[0].internalPort)
        assertEquals("udp", activity.items[0].protocol)
        assertEquals("UDP", activity.row(0).text(R.id.protocolText))
        // Adding the first forward also switches port forwarding on, both on the server and in the
        // stored preference.
        waitUntil("port forwarding on") { serverForwards().second && runIdling { prefs.portForwardingFlow.first() } }
    }

    @Test
    fun addIsRefusedAtTenForwards() {
        // Ten forwards, ports 1000 to 1009.
        signedIn(*IntArray(10) { 1000 + it })
        val activity = open(10)
        // performClick runs the click listener even on a disabled view, so the listener itself
        // must refuse: the limit toast appears and the count of shown dialogs stays the same.
        assertFalse(activity.binding.addForwardButton.isEnabled)
        val dialogs = ShadowDialog.getShownDialogs().size
        activity.binding.addForwardButton.performClick()
        assertEquals(app.getString(R.string.port_forward_limit), ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun editChangesPortAndProtocol() {
        signedIn(8080)
        val activity = open(1)
        // The row's primary button opens the edit dialog filled from that forward.
        activity.row(0).findViewById<View>(R.id.primaryButton).performClick()
        val dialog = latestDialog()
        assertEquals("8080", dialog.findViewById<TextView>(R.id.portInput)!!.text.toString())
        assertEquals(R.id.proto_tcp, dialog.findViewById<MaterialButtonToggleGroup>(R.id.protoToggle)!!.checkedButtonId)

        saveDialog("9090", udp = true)
        // singleOrNull waits for exactly one row, so an edit that added a second forward instead
        // of changing the first would time out.
        waitUntil("the edited row") { activity.items.singleOrNull()?.internalPort == 9090 }
        assertEquals("udp", activity.items[0].protocol)
        assertEquals(9090, serverForwards().first.single().internalPort)
    }

    @Test
    fun deleteAfterConfirmingAndTheLastSwitchesPortForwardingOff() {
        signedIn(8080)
        runIdling {
            // Switches forwarding on both on the server and in prefs, so removing the last forward
            // can be seen turning both off.
            repo.setPortForwardEnabled(true).getOrThrow()
            prefs.setPortForwardingEnabled(true)
        }
        val activity = open(1)
        activity.row(0).findViewById<View>(R.id.secondaryButton).performClick()
        val dialog = latestDialog()
        // The negative button cancels the confirmation; the forward must still exist afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, serverForwards().first.size)

        activity.row(0).findViewById<View>(R.id.secondaryButton).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the empty list") { activity.items.isEmpty() && activity.binding.textPortForwardEmpty.visibility == View.VISIBLE }
        assertTrue(serverForwards().first.isEmpty())
        waitUntil("port forwarding off") { !serverForwards().second && !runIdling { prefs.portForwardingFlow.first() } }
    }

    @Test
    fun serverErrorShowsItsMessage() {
        signedIn(8080)
        val activity = open(1)
        // Deletes the forward behind the screen's back, so the screen still lists it and its own
        // delete then gets a server error.
        runIdling { repo.deletePortForward(activity.items[0].id).getOrThrow() }
        activity.row(0).findViewById<View>(R.id.secondaryButton).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the error toast") { ShadowToast.getTextOfLatestToast() == "unknown port forward" }
        // After the failed delete the row stays.
        assertEquals(1, activity.items.size)
    }

    @Test
    fun backReturns() {
        signedIn()
        val activity = open(0)
        // The navigation icon is taken as the toolbar's only ImageButton child; single throws if
        // there are none or several.
        val bar = activity.binding.topAppBar
        (0 until bar.childCount).map(bar::getChildAt).single { it is ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun headerFollowsVpnStateAndSaveIp() {
        signedIn(8080)
        runIdling {
            // An empty saved IP keeps the header free to follow the VPN state.
            prefs.saveSavedIp("", "")
            prefs.saveLastWgConfig("[Interface]\nAddress = 10.64.0.7/32\n[Peer]\nEndpoint = 127.0.0.1:51820\n")
            prefs.saveLastLeaseNode("Amsterdam", "node-1")
        }
        val activity = open(1)
        assertFalse(activity.connected)
        // The compact row has no titleText view, so findViewById returns null until the detail
        // card is shown.
        assertTrue(activity.row(0).findViewById<View>(R.id.titleText) == null)

        // Switching the shared state to ConnectedState makes the screen show the detail card built
        // from the stored lease node and config address.
        app.store.value = ConnectedState
        waitUntil("the detail card") { activity.connected }
        val card = activity.row(0)
        assertEquals("Amsterdam", card.text(R.id.titleText))
        assertEquals("10.64.0.7", card.text(R.id.subtitleText))
        assertEquals("8080", card.text(R.id.localPortText))

        // Saving a saved IP returns the screen to compact rows even though the VPN state is still
        // ConnectedState.
        runIdling { prefs.saveSavedIp("Amsterdam", "node-1") }
        waitUntil("the compact row under Save-IP") { !activity.connected }
        assertTrue(activity.row(0).findViewById<View>(R.id.titleText) == null)
    }

    companion object {
        private var accounts = 0
        /**
         * The property is set before any test creates the app, so VpnRepository talks to this
         * server.
         */
        private val server: ApiServer = ApiServer.start(0).also { System.setProperty("norvalor.api.origin", it.origin()) }
    }
}
