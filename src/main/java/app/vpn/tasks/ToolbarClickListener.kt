/*
 * Handles clicks on several screen controls, using an integer action code fixed when the listener
 * is built. The codes cover refreshing and connecting the VPN, choosing the fastest region,
 * opening and closing region search, a sort menu, copying an address, a pause-duration popup and a
 * notice dialog. Any unlisted code opens the startup preferences. Suspending work runs in the
 * activity's lifecycleScope, so it is cancelled when the activity is destroyed.
 */
package app.vpn.tasks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ToolbarClickListener(
    val activity: MainActivity,
    val action: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> activity.lifecycleScope.launch {
                refreshVpnState(activity)
            }
            // Passes a fixed marker string in place of a real region name.
            1 -> activity.onRegionSelected("__NORVALOR_FASTEST__")
            2 -> {
                // Works as a toggle: if the search panel is already visible, this click hides it.
                if (activity.binding.layoutRegionSearch.visibility == android.view.View.VISIBLE) {
                    activity.hideRegionSearch()
                } else {
                    activity.binding.layoutRegionSearch.visibility = android.view.View.VISIBLE
                    activity.updateFavoritesVisibility()
                    // Posted so the scroll runs after the current layout pass instead of
                    // immediately.
                    activity.binding.serverList.post { activity.scrollRegionListToTop() }
                    val imm = activity.getSystemService(InputMethodManager::class.java)
                    // Focus is requested before showSoftInput, which acts on the focused view. If
                    // the input service is null, the keyboard request is skipped.
                    activity.binding.searchInput.requestFocus()
                    imm?.showSoftInput(activity.binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
                    // Reapplies any query left in the field, so the list matches it when the panel
                    // reopens.
                    activity.filterRegions(activity.binding.searchInput.text?.toString().orEmpty())
                    // Moves the cursor to the end of the existing text, posted to run after the
                    // focus change.
                    activity.binding.searchInput.post {
                        activity.binding.searchInput.setSelection(activity.binding.searchInput.text?.length ?: 0)
                    }
                    // Kept enabled while the panel is open, so the back callback receives Back
                    // presses.
                    activity.backPressedCallback.isEnabled = true
                }
            }
            3 -> activity.hideRegionSearch()
            4 -> {
                val popup = PopupMenu(activity, view)
                val menu = popup.menu
                val locationItem = menu.add(android.view.Menu.NONE, 1001, 0, activity.getString(R.string.sort_location))
                val alphabeticalItem = menu.add(android.view.Menu.NONE, 1002, 1, activity.getString(R.string.sort_alphabetical))
                // Makes the group exclusive, so the two items act as radio choices. Any sort mode
                // other than alphabetical checks the location item.
                menu.setGroupCheckable(android.view.Menu.NONE, true, true)
                if (activity.sortMode == "alphabetical") {
                    alphabeticalItem.isChecked = true
                } else {
                    locationItem.isChecked = true
                }
                // Menu item clicks go to MenuItemClickHandler with code 3.
                popup.setOnMenuItemClickListener(MenuItemClickHandler(activity, 3))
                popup.show()
            }
            5 -> activity.lifecycleScope.launch {
                connect(activity)
            }
            6 -> activity.scrollRegionListToTop()
            7 -> activity.scrollRegionListToTop()
            8 -> activity.lifecycleScope.launch {
                activity.showConnectionOptions()
            }
            9 -> {
                val currentState = VpnApp.getVpnApp(activity).storeController.state.value
                // When connected, the resolved region override is copied; otherwise lastLatitude
                // is copied. A value that trims to empty becomes null, and then nothing is copied
                // and no toast appears.
                val address = if (currentState is ConnectedState) {
                    val trimmed = activity.activeRegionOverride.trim()
                    if (trimmed.isNotEmpty()) trimmed else null
                } else {
                    val trimmed = activity.lastLatitude.trim()
                    if (trimmed.isNotEmpty()) trimmed else null
                }
                if (address != null) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("IP Address", address))
                    Toast.makeText(activity, activity.getString(R.string.location_copied), Toast.LENGTH_SHORT).show()
                }
            }
            10 -> {
                // When already paused, a click runs pauseVpnRoutine instead of offering durations.
                if (activity.vpnPaused) {
                    activity.lifecycleScope.launch { pauseVpnRoutine(activity) }
                    return
                }

                val popupView = activity.layoutInflater.inflate(
                    R.layout.popup_pause_timer,
                    activity.binding.contentRoot,
                    false,
                )
                // Passing true makes the popup focusable, so with outside touch enabled a tap
                // outside it dismisses it.
                val popup = PopupWindow(
                    popupView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true,
                )
                popup.isOutsideTouchable = true
                popup.elevation = 12f
                // Durations are given in minutes: 30, 60, and 24 * 60 = 1440 for one day. The
                // until-restart choice passes 0.
                popupView.findViewById<TextView>(R.id.menu30MinBtn).setOnClickListener {
                    applyPauseChoice(activity, popup, 30)
                }
                popupView.findViewById<TextView>(R.id.menu1HourBtn).setOnClickListener {
                    applyPauseChoice(activity, popup, 60)
                }
                popupView.findViewById<TextView>(R.id.menu1DayBtn).setOnClickListener {
                    applyPauseChoice(activity, popup, 24 * 60)
                }
                popupView.findViewById<TextView>(R.id.menuUntilRestartBtn).setOnClickListener {
                    applyPauseChoice(activity, popup, 0)
                }
                // Shown below the pause button, 8 pixels lower and aligned to its end edge.
                popup.showAsDropDown(activity.binding.buttonPauseVpn, 0, 8, Gravity.END)
            }
            11 -> {
                // The button is made unclickable before the dialog launches, so a repeat tap while
                // it is unclickable does nothing.
                if (activity.binding.connectButton.isClickable) {
                    activity.binding.connectButton.isClickable = false
                    val result = Ref.BooleanRef()
                    activity.lifecycleScope.launch {
                        showNoticeDialog(activity, result)
                    }
                }
            }
            else -> {
                activity.lifecycleScope.launch {
                    activity.showStartupPrefs()
                }
            }
        }
    }

}
