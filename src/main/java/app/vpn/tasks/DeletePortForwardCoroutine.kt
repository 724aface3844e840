/*
 * Removes one port-forward rule through VpnRepository and then refreshes the port-forward screen.
 * A failed deletion only shows a toast, using the exception message or a fallback string, and
 * leaves the list untouched.
 */
package app.vpn.tasks

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.PortForwardActivity
import com.norvalor.vpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Deletes [rule], then reloads the list; when [notifyOnError] is set, also launches [PortForwardInitJob]. */
internal class DeletePortForwardCoroutine(
    private val activity: PortForwardActivity,
    private val rule: PortForwardUiRow,
    private val notifyOnError: Boolean,
) {
    suspend fun run(controlScope: CoroutineScope) {
        val repo = VpnRepository(activity)
        val del = repo.deletePortForward(rule.id)
        del.fold(
            onSuccess = {
                if (notifyOnError) {
                    // Started on the activity's lifecycleScope without being awaited, so
                    // loadForwards below runs while this init job may still be going.
                    activity.lifecycleScope.launch { PortForwardInitJob(repo, activity).run() }
                }
                activity.loadForwards()
            },
            onFailure = { e -> Toast.makeText(activity, e.message ?: activity.getString(R.string.port_forward_error), Toast.LENGTH_LONG).show() },
        )
    }
}
