/*
 * Builds and shows the connection-options dropdown under the options button. run reads every
 * setting from repository flows before touching views. It seeds six switches with their listeners
 * cleared, then attaches toggle listeners and four row click handlers. Next it sizes the popup to
 * fit above the visible frame's bottom and shows it. Finally it launches
 * PortForwardSwitchCoroutine, which shares the kill-switch listener, a job holder and a
 * previous-state flag with that listener.
 */
package app.vpn.tasks

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.SplitTunnelAppPickerActivity
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ConnectionOptionsPopup(private val activity: MainActivity) {
    suspend fun run() {
        val act = activity
        // Each value is read once with first(), so the popup shows a snapshot; later flow
        // emissions do not update the switches.
        val killSwitchEnabled = act.repository.portForwardingFlow.first()
        val autoConnectEnabled = act.repository.autoConnectFlow.first()
        val ipv6FirewallEnabled = act.repository.killSwitchFlow.first()
        val lanAccessEnabled = act.repository.darkModeFlow.first()
        val portForwardEnabled = act.repository.splitTunnelEnabledFlow.first()
        val configuredProfile = act.repository.saveIpRegionFlow.first().trim()
        val selectedProfile = act.lastRegion?.trim().orEmpty()
        // The switch is on only when saving is enabled and both trimmed regions are non-empty and
        // equal; for example " EU1 " saved and "EU1" selected gives on, while an unknown
        // lastRegion gives off.
        val profileMatchLanEnabled = act.repository.saveIpEnabledFlow.first() &&
 configuredProfile.isNotEmpty() && selectedProfile.isNotEmpty() && selectedProfile == configuredProfile
        val view = act.layoutInflater.inflate(R.layout.dropdown_connection_options, act.binding.root, false)
        val autoConnectToggle = view.findViewById<MaterialSwitch>(R.id.commentTextInputLayout)
        val profileMatchLanToggle = view.findViewById<MaterialSwitch>(R.id.commentInput)
        val lanAccessToggle = view.findViewById<MaterialSwitch>(R.id.getMcpConnectionConfigText)
        val ipv6FirewallToggle = view.findViewById<MaterialSwitch>(R.id.currentDeviceName)
        val portForwardToggle = view.findViewById<MaterialSwitch>(R.id.deviceScrollInput)
        val killSwitchToggle = view.findViewById<MaterialSwitch>(R.id.deviceSortIcon)
        val setupGuide = view.findViewById<TextView>(R.id.create)
        val userList = view.findViewById<TextView>(R.id.cancel)
        val splitTunnel = view.findViewById<TextView>(R.id.createText)
        val getPublicIpText = view.findViewById<TextView>(R.id.getIpText)
        // Mutable holders shared by the kill-switch listener and the coroutine, so a change made
        // by one is seen by the other.
        val autoConnectPortForwardPrevious = BooleanRef()
        val autoConnectResetJob = ObjectRef<Any?>()
        // Listeners are cleared before seeding, because setting isChecked on a switch fires its
        // change listener.
        killSwitchToggle.setOnCheckedChangeListener(null)
        profileMatchLanToggle.setOnCheckedChangeListener(null)
        lanAccessToggle.setOnCheckedChangeListener(null)
        portForwardToggle.setOnCheckedChangeListener(null)
        ipv6FirewallToggle.setOnCheckedChangeListener(null)
        autoConnectToggle.setOnCheckedChangeListener(null)
        // Mapping used: killSwitchToggle gets portForwardingFlow, lanAccessToggle killSwitchFlow,
        // portForwardToggle splitTunnelEnabledFlow, ipv6FirewallToggle darkModeFlow.
        killSwitchToggle.isChecked = killSwitchEnabled
        profileMatchLanToggle.isChecked = profileMatchLanEnabled
        lanAccessToggle.isChecked = ipv6FirewallEnabled
        portForwardToggle.isChecked = portForwardEnabled
        ipv6FirewallToggle.isChecked = lanAccessEnabled
        autoConnectToggle.isChecked = autoConnectEnabled
        // The popup wraps its content in both dimensions and is focusable, so it takes input while
        // shown.
        val popup = PopupWindow(view, -2, -2, true)
        autoConnectToggle.setOnCheckedChangeListener(ConnectionToggleListener(act, 0))
        // filled after construction so the listener can refer to itself
        val onProfileMatchLanChangeRef = ObjectRef<ProfileMatchLanListener>()
        val onProfileMatchLanChange = ProfileMatchLanListener(act, profileMatchLanToggle, onProfileMatchLanChangeRef)
        onProfileMatchLanChangeRef.element = onProfileMatchLanChange
        profileMatchLanToggle.setOnCheckedChangeListener(onProfileMatchLanChange)
        lanAccessToggle.setOnCheckedChangeListener(ConnectionToggleListener(act, 1))
        // Unlike the other switches, this row's listener also receives the popup.
        ipv6FirewallToggle.setOnCheckedChangeListener(RowCheckListener(0, act, popup))
        portForwardToggle.setOnCheckedChangeListener(ConnectionToggleListener(act, 2))
        // filled after construction so the listener can refer to itself
        val onKillSwitchChangeRef = ObjectRef<KillSwitchCheckListener>()
        val onKillSwitchChange = KillSwitchCheckListener(autoConnectPortForwardPrevious, act, autoConnectResetJob, killSwitchToggle, onKillSwitchChangeRef)
        onKillSwitchChangeRef.element = onKillSwitchChange
        killSwitchToggle.setOnCheckedChangeListener(onKillSwitchChange)
        getPublicIpText.setOnClickListener(PopupTimerClickListener(popup, act, 4))
        setupGuide.setOnClickListener(PopupTimerClickListener(popup, act, 5))
        userList.setOnClickListener(PopupTimerClickListener(popup, act, 6))
        splitTunnel.setOnClickListener(PopupTimerClickListener(popup, act, 7))
        popup.isOutsideTouchable = true
        popup.elevation = 12f
        // The bottom padding is 8dp plus the navigation-bar inset, or just 8dp when no insets are
        // available. Turning off clipToPadding lets the last rows scroll into that padding instead
        // of being cut off.
        val layoutScroll = view.findViewById<ScrollView>(R.id.layoutRemote)
        if (layoutScroll != null) {
            val insets = ViewCompat.getRootWindowInsets(act.window.decorView)
            val bottomInset = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
            layoutScroll.clipToPadding = false
            layoutScroll.setPadding(layoutScroll.paddingLeft, layoutScroll.paddingTop, layoutScroll.paddingRight, act.dpToPx(8f) + bottomInset)
        }
        val anchorButton = act.binding.buttonConnectionOptions
        val widthDp = act.dpToPx(8f)
        val location = IntArray(2)
        anchorButton.getLocationOnScreen(location)
        val visibleFrame = Rect()
        act.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        // This holds the anchor's bottom edge in screen coordinates: its top y plus its height.
        val anchorRight = anchorButton.height + location[1]
        val heightDp = act.dpToPx(8f)
        // The space below the anchor, less two 8dp margins; at 3x density, a frame bottom of 2000
        // and an anchor bottom of 400 give 2000 - 400 - 24 - 24 = 1552 px.
        val availableHeight = visibleFrame.bottom - anchorRight - widthDp - heightDp
        // Height is capped only when more than 120dp remains; otherwise the popup keeps its wrap
        // height.
        if (availableHeight > act.dpToPx(120f)) {
            val popupWidth = visibleFrame.width() - act.dpToPx(16f)
            val minPopupWidth = act.dpToPx(240f)
            // The width limit is the frame width minus 16dp but never below 240dp, and the height
            // is unbounded, so measuredHeight is the full content height. When that exceeds the
            // space, the popup is capped and the ScrollView scrolls.
            view.measure(View.MeasureSpec.makeMeasureSpec(if (popupWidth < minPopupWidth) minPopupWidth else popupWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            if (view.measuredHeight > availableHeight) popup.height = availableHeight
        }
        // The vertical offset of 8 is in raw pixels, not dp, and the popup is aligned to the
        // anchor's end edge.
        popup.showAsDropDown(act.binding.buttonConnectionOptions, 0, 8, GravityCompat.END)
        val profileCounts = VpnRepository(act)
        // The coroutine is launched only after the popup is shown and runs in the activity's
        // lifecycle scope, so it is cancelled when the activity is destroyed.
        act.lifecycleScope.launch {
            PortForwardSwitchCoroutine(profileCounts, autoConnectResetJob, popup, killSwitchToggle, autoConnectPortForwardPrevious, act, onKillSwitchChangeRef).run()
        }
    }

    companion object {
        @JvmStatic
        fun handleOptionClick(popup: PopupWindow, act: MainActivity) = openSplitTunnelPicker(popup, act)

        /**
         * The popup is dismissed before the picker activity starts, so it is not left open behind
         * the picker.
         */
        fun openSplitTunnelPicker(popup: PopupWindow, act: MainActivity) {
            popup.dismiss()
            act.notificationPermissionLauncher.launch(Intent(act, SplitTunnelAppPickerActivity::class.java))
        }
    }
}
