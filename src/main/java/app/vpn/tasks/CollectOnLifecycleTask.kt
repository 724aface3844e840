/*
 * Collects the app's uiState into an InstanceCollector only while the activity is at least
 * started, suspending whenever it drops below that.
 */
package app.vpn.tasks

import androidx.lifecycle.whenStarted
import app.collectors.InstanceCollector
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.VpnApp

internal suspend fun MainActivity.collectOnLifecycleTask(app: VpnApp) {
    whenStarted {
        app.uiState.collect(InstanceCollector(1, this@collectOnLifecycleTask, app))
    }
}
