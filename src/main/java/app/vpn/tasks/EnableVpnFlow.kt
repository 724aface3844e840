package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity

suspend fun PortForwardActivity.enableVpnFlow(repo: VpnRepository) {
    // Enabling port forwarding on the server also stores the setting; the server flag is written first.
    repo.setPortForwardEnabled(true)
    vpnPrefs.setPortForwardingEnabled(true)

}
