/*
 * Collects VPN status while the activity is started, restarting collection after each stop.
 */
package app.vpn.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.norvalor.vpn.MainActivity

suspend fun MainActivity.observeLaunchStatus() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { collectVpnStatus() }
}
