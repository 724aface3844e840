/*
 * Passes the given context to TileHelper.requestUpdate and returns whatever that call returns.
 */
package tile

import android.content.Context
import app.tile.TileHelper

fun requestTileUpdate(context: Context) = TileHelper.requestUpdate(context)
