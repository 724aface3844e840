/*
 * Runs the activity's first setup step, which refreshes the traffic statistics.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

suspend fun MainActivity.runInitialSetup() {
    refreshTrafficStats()
}
