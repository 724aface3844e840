package app.vpn.tasks

import com.norvalor.vpn.PortForwardActivity

suspend fun PortForwardActivity.enableVpnFlow(repo: VpnRepository) {
    // Enabling the VPN also turns the kill switch on; the enabled flag is written first.
    repo.setVpnEnabled(true)
    vpnPrefs.setKillSwitch(true)
}
