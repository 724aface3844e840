package app.vpn.tasks

import com.norvalor.vpn.VpnConnectionForegroundService

internal suspend fun VpnConnectionForegroundService.runTask(): Int =
	resolveStatus()
