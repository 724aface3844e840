/*
 * Clears the activity's session by calling MainActivity.clearSession once.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

class ActivityBootstrap(private val activity: MainActivity) {
    suspend fun run() {
        MainActivity.clearSession(activity)
    }
}
