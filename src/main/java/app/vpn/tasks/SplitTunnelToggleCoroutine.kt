/*
 * Maps mode 0 to true and any other mode to false, then saves it through the activity.
 */
package app.vpn.tasks

import com.norvalor.vpn.SplitTunnelAppPickerActivity

suspend fun splitTunnelToggle(activity: SplitTunnelAppPickerActivity, mode: Int) {
    val autoSeveralKindChecked = mode == 0
    SplitTunnelAppPickerActivity.saveModeAndReload(activity, autoSeveralKindChecked)
}
