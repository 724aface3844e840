package app.vpn.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.norvalor.vpn.PortForwardActivity
import com.norvalor.vpn.VpnApp
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectPortForwardState(act: PortForwardActivity, app: VpnApp) {
    // Collect wallet state and lease config to build port forward state
    act.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Collection stops when the activity drops below STARTED and restarts on return, picking
        // up the flows' current values.
        collectPortForwardPrefs(app, act)
    }
}
