package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity

class PortForwardInitJob(
    private val repository: VpnRepository,
    private val activity: PortForwardActivity
) {
    suspend fun run() {
        // Switches port forwarding off on the server, then the stored setting.
        repository.setPortForwardEnabled(false)
        activity.vpnPrefs.setPortForwardingEnabled(false)

    }
}
