package app.vpn.tasks

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.appcompat.widget.PopupMenu
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import app.datastore.recent.AppPreferences
import com.google.android.material.materialswitch.MaterialSwitch
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal val LAST_WG_CONFIG_KEY = AppPreferences.lastWgConfig
internal val LAST_LEASE_NODE_KEY = AppPreferences.lastLeaseNodeKey
/** Keys of older versions, dropped by a reset. */
internal val LAST_NODE_IDS_KEY = stringPreferencesKey("last_node_ids")
internal val SELECTED_NODE_IDS_KEY = stringPreferencesKey("selected_node_ids")
internal val LAST_LEASE_REFRESH_MS_KEY = longPreferencesKey("last_lease_refresh_ms")
internal val SESSION_DURATION_MS_KEY = longPreferencesKey("session_duration_ms")
internal val GEO_REFRESH_MS_KEY = longPreferencesKey("geo_refresh_ms")
internal val PREF_KEY_AUTO_REGION = booleanPreferencesKey("keep_paused_after_start")
internal val SETTING_KEY = stringPreferencesKey("setting_value")

/** A region card's state; RefreshCardStates styles by this order. */
enum class ConnectionState { IDLE, ACTIVE, CONNECTING }

/** The endpoint host of a WireGuard [config]. */
fun endpointHost(config: String): String =
    Regex("""(?im)^\s*Endpoint\s*=\s*\[?([^\]\s]+?)]?(:\d+)?\s*$""").find(config)?.groupValues?.get(1).orEmpty()

/** A pause-menu choice: [minutes] 0 pauses until resumed. */
fun applyPauseChoice(activity: MainActivity, popup: PopupWindow, minutes: Int) {
    popup.dismiss()
    activity.lifecycleScope.launch {
        activity.toggleVpn(if (minutes > 0) minutes * 60_000L else null)
        activity.locationJob?.cancel()
        activity.locationJob = activity.lifecycleScope.launch { LocationRefreshJob(activity).run() }
    }
}

/** Quick connect with the stored config (when auto-connect allows it). */
internal suspend fun connect(activity: MainActivity) = VpnConnector().connect(activity)

internal suspend fun showNoticeDialog(activity: MainActivity, dialogShown: Ref.BooleanRef) =
    activity.showNoticeDialog(activity.lifecycleScope, dialogShown)

/** A tap on the pause button while paused resumes. */
internal suspend fun pauseVpnRoutine(activity: MainActivity) = activity.activityCheckTask()

internal suspend fun refreshVpnState(activity: MainActivity) {
    activity.updateConnectionUi(VpnApp.getVpnApp(activity))
    activity.refreshRegions()
}

@Suppress("UNCHECKED_CAST")
internal suspend fun resolveHost(host: String): String =
    (HostResolveCoroutine(host, null) as suspend CoroutineScope.() -> String).let { kotlinx.coroutines.coroutineScope(it) }

/** Ends a timed pause when its time is up. */
class LocationRefreshJob(private val activity: MainActivity) {
    suspend fun run() = refreshTimerRoutine(activity)
}

/** The sort menu: 1002 sorts by name, anything else by distance. */
class MenuItemClickHandler(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.lifecycleScope.launch { activity.saveSortOrder(if (item.itemId == 1002) "alphabetical" else "distance") }
        return true
    }
}

/** Options-popup switches: 0 auto-connect, 1 kill switch, 2 split tunnelling. */
class ConnectionToggleListener(private val act: MainActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        act.lifecycleScope.launch {
            when (kind) {
                0 -> startVpnCoroutine(act, isChecked)
                1 -> resetPortForwardCoroutine(act, isChecked)
                else -> {
                    act.repository.setSplitTunnelEnabled(isChecked)
                    val app = VpnApp.getVpnApp(act)
                    app.scope.launch { app.pauseTunnel() }
                }
            }
        }
    }
}

/** The Save-IP switch; [selfRef] holds this listener so a refused change can be undone quietly. */
class ProfileMatchLanListener(
    private val act: MainActivity,
    private val switch: MaterialSwitch,
    private val selfRef: Ref.ObjectRef<ProfileMatchLanListener>,
) : CompoundButton.OnCheckedChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        act.lifecycleScope.launch { ipSwitch(isChecked, act, switch, selfRef as Ref.ObjectRef<CompoundButton.OnCheckedChangeListener?>) }
    }
}

/** The dark-mode switch (kind 0). */
class RowCheckListener(@Suppress("UNUSED_PARAMETER") kind: Int, private val act: MainActivity, private val popup: PopupWindow) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        act.lifecycleScope.launch { dismissPopupCoroutine(act, isChecked, popup) }
    }
}

/** The port-forwarding switch: a user change stops the popup's load from re-seeding it. */
class KillSwitchCheckListener(
    private val stoppedRef: Ref.BooleanRef,
    private val act: MainActivity,
    private val countRef: Ref.ObjectRef<Any?>,
    private val switch: MaterialSwitch,
    private val selfRef: Ref.ObjectRef<KillSwitchCheckListener>,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        stoppedRef.element = true
        act.lifecycleScope.launch { savePortForwardSwitch(isChecked, countRef.element as Int?, switch, selfRef.element, act) }
    }
}

/** Battery prompt buttons: 1 opens the system request, 2 stops asking. */
class BatteryPromptListener(private val act: MainActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            @Suppress("BatteryLife")
            act.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + act.packageName)))
        } else {
            act.lifecycleScope.launch { act.repository.neverAskBatteryPrompt() }
        }
    }
}

/** OK on the kill-switch hint (kind 3): opens Android's VPN settings. */
class ResetPortForwardClickListener(private val act: MainActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        act.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
    }
}
