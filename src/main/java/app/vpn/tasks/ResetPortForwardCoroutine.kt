/*
 * Saves the kill-switch setting. Only when it is being enabled while isSplitTunnelOff() is true
 * does it mark the hint shown and open a conflict dialog, whose OK button is handled by
 * ResetPortForwardClickListener.
 */
package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import app.datastore.recent.SetBoolActionW
import app.datastore.recent.SetFlagTrueAction
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

suspend fun resetPortForwardCoroutine(activity: MainActivity, enabled: Boolean) {
    activity.repository.setKillSwitch(enabled)
    if (!enabled) return
    if (!activity.repository.isSplitTunnelOff()) return
    // Marked before the dialog appears, so the flag is set even if the user cancels.
    activity.repository.markKillSwitchHintShown()

    MaterialAlertDialogBuilder(activity)
        .setTitle(R.string.killswitch_conflict_portforward_title)
        .setMessage(R.string.killswitch_conflict_portforward_message)
        .setPositiveButton(R.string.general_ok, ResetPortForwardClickListener(activity, 3))
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
