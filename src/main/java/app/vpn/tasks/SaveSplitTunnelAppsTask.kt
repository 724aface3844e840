package app.vpn.tasks

import com.norvalor.vpn.SplitTunnelAppPickerActivity
import kotlinx.coroutines.flow.first

/** Persists the user's selected split-tunnel apps. */
internal suspend fun saveSplitTunnelApps(
    activity: SplitTunnelAppPickerActivity,
    selected: Set<String>,
) {
    // first() takes only the current mode, so this call returns instead of collecting forever.
    val region = activity.prefs.splitTunnelCheckedFlow.first()
    activity.prefs.setSplitTunnelApps(region, selected)

}
