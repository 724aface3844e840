package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity

class PortForwardInitJob(
    private val repository: VpnRepository,
    private val activity: PortForwardActivity
) {
    suspend fun run() {
        // Opening this screen always turns the kill switch off, after profiles load.
        repository.loadProfiles(false)
        activity.vpnPrefs.setKillSwitch(false)
    }
}
