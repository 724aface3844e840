/*
 * Tests the split-tunnel app picker under Robolectric. Before each test four packages are
 * installed through the shadow package manager, and the stored selection is seeded with Mail in
 * the include set (setSplitTunnelApps with false), Calculator in the bypass set (with true) and
 * allow-list mode on. Tests open the screen, read its visible rows as label-to-checked maps,
 * switch modes through the dropdown popup, and compare the screen with the include and bypass
 * flows in AppPreferences. The last test also brings a tunnel up through TunnelController and
 * ShadowGoBackend, to check that leaving the picker applies the changed selection to the running
 * tunnel.
 */
package com.norvalor.vpn

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.datastore.recent.AppPreferences
import app.vpn.tasks.TunnelController
import com.wireguard.android.backend.Tunnel
import com.wireguard.crypto.KeyPair
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowVpnService
import stubs.ShadowGoBackend

/**
 * The fixed screen size gives the list room to lay out all four rows, which rows and row depend on
 * because they read only attached children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SplitTunnelAppPickerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as VpnApp
    private val prefs by lazy { AppPreferences(app) }

    /** Four installed apps; "only selected apps" holds Mail, "all except selected" holds Calculator. */
    @Before
    fun installAppsAndStoreSelection() {
        freshStores()
        for ((pkg, label) in listOf(MAIL to "Mail", MAPS to "Maps", CALC to "Calculator", CAFE to "Café Finder")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                // nonLocalizedLabel is the label the picker shows; "Café Finder" carries an
                // accented letter for the search test.
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        runIdling {
            prefs.setSplitTunnelApps(false, setOf(MAIL))
            prefs.setSplitTunnelApps(true, setOf(CALC))
            // With allow-list mode on, the picker opens in "only selected apps" mode and shows the
            // include set.
            prefs.setAllowListMode(true)
        }
    }

    @After
    fun finish() = closeScreens()

    private fun open(): ActivityController<SplitTunnelAppPickerActivity> =
        startScreen(SplitTunnelAppPickerActivity::class.java).also { c ->
            waitUntil("the app list") { c.get().appListAdapter != null }
            shadowOf(Looper.getMainLooper()).idle()
        }

    /** The rows on screen, label to checked. */
    private fun SplitTunnelAppPickerActivity.rows(): Map<String, Boolean> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = binding.appsRecyclerView
        // Only rows laid out as children are read, so a row scrolled out of view would be missing
        // from the map.
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.txtName).text.toString() to it.findViewById<CheckBox>(R.id.chkApp).isChecked
        }
    }

    private fun SplitTunnelAppPickerActivity.row(label: String): View = binding.appsRecyclerView.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtName).text == label }
    }

    private fun SplitTunnelAppPickerActivity.chooseMode(position: Int) {
        binding.modeDropdown.showDropDown()
        // The dropdown's popup is reached through the shadow application's latest ListPopupWindow.
        val list = shadowOf(app).latestListPopupWindow.listView!!
        // getView builds the item view that performItemClick passes to the dropdown's listener, as
        // a real tap would.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        // Position 0 is the include mode and any other position the exclude mode; the status bar
        // text changing shows the switch took effect.
        val status = getString(if (position == 0) R.string.select_fragment_mode else R.string.exclude_fragment_mode)
        waitUntil("mode $position") { binding.statusBar.text == status }
    }

    @Test
    fun opensWithInstalledAppsAndStoredSelectionChecked() {
        val activity = open().get()
        assertEquals(View.GONE, activity.binding.progress.visibility)
        // Only Mail is checked because allow-list mode shows the include set; Calculator's bypass
        // entry is not shown here.
        assertEquals(mapOf("Café Finder" to false, "Calculator" to false, "Mail" to true, "Maps" to false), activity.rows())
        assertEquals(activity.getString(R.string.mode_option_selected), activity.binding.modeDropdown.text.toString())
    }

    @Test
    fun eachModeKeepsItsOwnSelection() {
        val activity = open().get()
        // Maps is checked into the include set; after switching to exclude mode only Calculator
        // shows checked, and after switching back the include set has Mail and Maps, so each mode
        // writes to its own stored set.
        activity.row("Maps").performClick()
        activity.chooseMode(1)
        assertEquals(activity.getString(R.string.mode_option_excluded), activity.binding.modeDropdown.text.toString())
        assertEquals(mapOf("Café Finder" to false, "Calculator" to true, "Mail" to false, "Maps" to false), activity.rows())
        activity.chooseMode(0)
        assertEquals(mapOf("Café Finder" to false, "Calculator" to false, "Mail" to true, "Maps" to true), activity.rows())
        runIdling {
            assertEquals(setOf(MAIL, MAPS), prefs.splitTunnelIncludeFlow.first())
            assertEquals(setOf(CALC), prefs.splitTunnelBypassFlow.first())
        }
    }

    @Test
    fun searchByNameOrPackageAndBackClearsIt() {
        val activity = open().get()
        val search = activity.binding.searchInput
        val empty = activity.binding.textSplitTunnelSearchEmpty
        // "CAFE" matches the label "Café Finder" but not its package, so the match ignores case
        // and the accent.
        search.setText("CAFE")
        assertEquals(setOf("Café Finder"), activity.rows().keys)
        // "example.ma" is in no label, only in the packages com.example.mail and com.example.maps.
        search.setText("example.ma")
        assertEquals(setOf("Mail", "Maps"), activity.rows().keys)
        assertEquals(View.GONE, empty.visibility)
        search.setText("nothing like this")
        assertEquals(emptySet<String>(), activity.rows().keys)
        assertEquals(View.VISIBLE, empty.visibility)

        // The first back press clears a non-empty search and keeps the screen open; only the
        // second one finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("", search.text.toString())
        assertEquals(4, activity.rows().size)
        assertEquals(View.GONE, empty.visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rowOrCheckboxTogglesAnApp() {
        val activity = open().get()
        activity.row("Calculator").performClick()
        assertEquals(true, activity.rows()["Calculator"])
        // Clicking the checkbox itself toggles as a row click does, leaving Calculator as the only
        // included package.
        activity.row("Mail").findViewById<CheckBox>(R.id.chkApp).performClick()
        assertEquals(false, activity.rows()["Mail"])
        assertEquals(setOf(CALC), activity.selectedPackages)
    }

    @Test
    fun leavingKeepsTheChoiceAndReappliesTheTunnel() {
        // Fresh key pairs give a config that parses as valid WireGuard.
        val config = "[Interface]\nPrivateKey = ${KeyPair().privateKey.toBase64()}\nAddress = 10.8.0.2/32\n\n" +
            "[Peer]\nPublicKey = ${KeyPair().publicKey.toBase64()}\nAllowedIPs = 0.0.0.0/0\nEndpoint = 192.0.2.1:51820\n"
        // A null prepare result means VpnService.prepare reports consent already given, so
        // connecting needs no consent screen.
        ShadowVpnService.setPrepareResult(null)
        runIdling {
            prefs.saveLastConnection(config, "Amsterdam")
            // Split tunneling must be on for the include set to reach the tunnel config.
            prefs.setSplitTunnelEnabled(true)
            TunnelController.connect(app, config)
        }
        val device = Shadow.extract<ShadowGoBackend>(app.backend)
        waitUntil("connected") { app.backend.getState(app.tunnel) == Tunnel.State.UP }
        assertEquals(setOf(MAIL), device.config!!.`interface`.includedApplications)

        val picker = open()
        picker.get().row("Maps").performClick()
        // Leaving the picker is what applies the new selection, so the test waits for Mail and
        // Maps in the running tunnel's config.
        picker.pause().stop().destroy()
        waitUntil("the tunnel re-applied") { device.config?.`interface`?.includedApplications == setOf(MAIL, MAPS) }
        assertEquals(setOf(MAIL, MAPS), runIdling { prefs.splitTunnelIncludeFlow.first() })
        // Reopening the picker shows the stored choice, with Maps still checked.
        assertEquals(mapOf("Café Finder" to false, "Calculator" to false, "Mail" to true, "Maps" to true), open().get().rows())
    }

    companion object {
        private const val MAIL = "com.example.mail"
        private const val MAPS = "com.example.maps"
        private const val CALC = "org.example.calculator"
        private const val CAFE = "net.example.coffee"
    }
}
