package app.tile

import android.content.ComponentName
import android.content.Context
import android.service.quicksettings.TileService
import com.norvalor.vpn.NorvalorVpnTileService

object TileHelper {
    /** Asks the system to bind the tile so it redraws from the current VPN state. */
    fun requestUpdate(context: Context) {
        TileService.requestListeningState(context, ComponentName(context, NorvalorVpnTileService::class.java))
    }
}
