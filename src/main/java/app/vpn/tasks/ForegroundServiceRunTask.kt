/*
 * Thin suspend aliases on the foreground service: runTask returns resolveStatus's Int, and the two
 * prefixed functions delegate to runTask and fetchAddress.
 */
package app.vpn.tasks

import com.norvalor.vpn.VpnConnectionForegroundService

internal suspend fun VpnConnectionForegroundService.runTask(): Int =
	resolveStatus()

internal suspend fun VpnConnectionForegroundService.foregroundServiceRunTask() = runTask()

internal suspend fun VpnConnectionForegroundService.foregroundServiceFetchAddress() = fetchAddress()
