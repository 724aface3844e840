/*
 * Loads servers and the label, runs any pending auto-connect, and resets both login flags even
 * when a step throws.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

suspend fun mainActivityStartCoroutine(activity: MainActivity) {
    try {
        activity.loadServerList()
        activity.updateServerLabel()
        if (activity.pendingQsConnect) {
            // Cleared first so the request is consumed once.
            activity.pendingQsConnect = false
            activity.autoConnectOnLaunch()
        }
    } finally {
        activity.loginJustCompleted = false
        activity.loginFlowStarted = false
    }
}
