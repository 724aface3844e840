/*
 * Offers to open battery-optimization settings, at most once while the activity's pendingRefresh
 * flag stays true. The prompt is skipped when the user opted out, when the app is already exempt,
 * or when the activity is not visible and alive.
 */
package app.vpn.tasks

import android.os.PowerManager
import androidx.lifecycle.Lifecycle
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.first

class BatteryOptimizationPrompt(private val activity: MainActivity) {
    suspend fun run() {
        val act = activity
        // Skips the prompt once the user chose not to be asked again.
        if (act.repository.neverAskBatteryPromptFlow.first()) return

        val pm = act.getSystemService(PowerManager::class.java)
        // An app already exempt from battery optimization has nothing to change.
        if (pm.isIgnoringBatteryOptimizations(act.packageName)) return
        // The visibility and lifecycle checks run before the flag is touched, so a hidden or
        // finishing activity never claims it.
        val shouldShow = act.lifecycle.currentState >= Lifecycle.State.STARTED &&
            !act.isFinishing && !act.isDestroyed &&
            synchronized(act) {
                // The check and the set happen under the activity's lock, so only the first
                // concurrent caller that finds the flag false gets to show the dialog.
                if (act.pendingRefresh) false
                else { act.pendingRefresh = true; true }
            }
        if (!shouldShow) return
        MaterialAlertDialogBuilder(act)
            .setTitle(R.string.batt_optimization_title)
            .setMessage(R.string.batt_optimization_body)
            .setPositiveButton(R.string.batt_optimization_settings, BatteryPromptListener(act, 1))
            .setNeutralButton(R.string.batt_optimization_dismiss, null)
            .setNegativeButton(R.string.batt_optimization_later, BatteryPromptListener(act, 2))
            .show()
    }
}
