/*
 * Runs NetworkMonitorTask against the login activity inside a lifecycle-bound whenStarted block.
 */
package app.vpn.tasks

import androidx.lifecycle.whenStarted
import com.norvalor.vpn.LoginActivity

class LoginObserverTask(private val activity: LoginActivity) {
    suspend fun run() {
        activity.whenStarted { with(NetworkMonitorTask(activity)) { run() } }
    }
}
