/*
 * Saves the auto-connect choice, then launches a pause of the tunnel on the app's scope without
 * waiting for it.
 */
package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import app.datastore.recent.SetBoolAction
import com.norvalor.vpn.MainActivity
import kotlinx.coroutines.launch

suspend fun startVpnCoroutine(activity: MainActivity, enabled: Boolean) {
    activity.repository.setAutoConnect(enabled)

    val app = VpnConnector.getVpnApp(activity)
    app.scope.launch {
        app.pauseTunnel()
    }
}
