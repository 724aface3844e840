/*
 * Adds a port forward when no row is given, or updates that row's port and host, then reloads the
 * list, or shows the error in a toast.
 */
package app.vpn.tasks

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.PortForwardActivity
import kotlinx.coroutines.launch

class PortForwardTask(
    private val activity: PortForwardActivity,
    private val forward: PortForwardUiRow?,
    private val port: Int,
    private val host: String
) {
    suspend fun run() {
        val repo = VpnRepository(activity)
        val result = if (forward == null) repo.addForward(port, host)
        else repo.updateForward(forward.id, port, host)
        result.onSuccess {
            if (forward == null) {
                // Only a newly added forward starts the VPN enable flow, launched separately so
                // loadForwards does not wait for it.
                activity.lifecycleScope.launch { activity.enableVpnFlow(repo) }
            }
            activity.loadForwards()
        }.onFailure {
            Toast.makeText(activity, it.message ?: activity.getString(com.norvalor.vpn.R.string.pf_connect_fail), Toast.LENGTH_LONG).show()
        }
    }
}
