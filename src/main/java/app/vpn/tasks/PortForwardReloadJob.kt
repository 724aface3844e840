/*
 * Reloads port-forward rules from VpnRepository into the activity's item list and then refreshes
 * the list adapter, the empty-state text and the add button. On failure the old items stay in
 * place and a toast shows the error.
 */
package app.vpn.tasks

import android.view.View
import android.widget.Toast
import com.norvalor.vpn.PortForwardActivity
import com.norvalor.vpn.R

internal class PortForwardReloadJob(private val activity: PortForwardActivity) {
    suspend fun run() {
        val loaded = VpnRepository(activity).listPortForwards()
        loaded.fold(
            onSuccess = { rules ->
                activity.items.clear()
                rules.forEach {
                    // The list is cleared first, so each load replaces the rows rather than
                    // appending to them. The add button is then enabled only below 10 rows, so
                    // loading exactly 10 rules disables it.
                    activity.items += PortForwardUiRow(
                        it.id,
                        it.publicPort,
                        it.internalPort,
                        it.protocol,
                        it.enabled,
                    )
                }
                activity.binding.appsRecyclerView.adapter?.notifyDataSetChanged()
                activity.binding.textPortForwardEmpty.visibility = if (activity.items.isEmpty()) View.VISIBLE else View.GONE
                activity.binding.addForwardButton.isEnabled = activity.items.size < 10
            },
            onFailure = { Toast.makeText(activity, it.message ?: activity.getString(R.string.port_forward_error_load), Toast.LENGTH_LONG).show() },
        )
    }
}
