package app.vpn.tasks

import com.norvalor.vpn.SplitTunnelAppPickerActivity

private suspend fun splitTunnelToggle(activity: SplitTunnelAppPickerActivity, mode: Int) {
    // Only mode 0 gives true; any other value gives false.
    val autoSeveralKindChecked = mode == 0
    activity.saveModeAndReload(autoSeveralKindChecked)
}
