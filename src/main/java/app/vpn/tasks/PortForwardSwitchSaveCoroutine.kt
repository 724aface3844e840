/*
 * Saves a port-forward switch change remotely and mirrors it locally. When the change is refused
 * or fails, the switch is set back without firing its listener, and a toast is shown.
 */
package app.vpn.tasks

import android.widget.CompoundButton
import android.widget.Toast
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.google.android.material.materialswitch.MaterialSwitch

suspend fun savePortForwardSwitch(
    isChecked: Boolean,
    statusCode: Int?,
    switchView: MaterialSwitch,
    checkedListener: CompoundButton.OnCheckedChangeListener,
    activity: MainActivity
) {
    if (isChecked) {
        // A null status counts as 1. Only an explicit 0 blocks turning the switch on, and turning
        // it off is never blocked here.
        val code = statusCode ?: 1
        if (code == 0) {
            // Detaching the listener stops this programmatic reset from triggering another save.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = false
            switchView.setOnCheckedChangeListener(checkedListener)
            Toast.makeText(activity, R.string.killswitch_earlyaccess_blocked, Toast.LENGTH_LONG).show()
            return
        }
    }
    val result = VpnRepository(activity).setPortForwardEnabled(isChecked)
    val err = result.exceptionOrNull()
    if (err != null) {
        switchView.setOnCheckedChangeListener(null)
        // Restores the prior position; the error's own message is shown when it has one.
        switchView.isChecked = !isChecked
        switchView.setOnCheckedChangeListener(checkedListener)
        Toast.makeText(activity, err.message ?: activity.getString(R.string.error_network), Toast.LENGTH_LONG).show()
    } else {
        // The stored setting follows the port-forward choice only after the save succeeds.
        activity.repository.setPortForwardingEnabled(isChecked)

    }
}
