/*
 * Toggles a listed item: removes it when availableRegions matches it ignoring case, otherwise adds
 * it. The region list then reloads and, on a live activity, redraws.
 */
package app.vpn.tasks

import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.removeListedItemTask(listener: String) {
    if (availableRegions.any { it.equals(listener, ignoreCase = true) }) {
        getRepository().removeListedItem(listener)
    } else {
        getRepository().addListedItem(listener)
    }
    loadRegionList()
    if (!isFinishing && !isDestroyed) {
        refreshRegionsList()
        refreshRegions()
    }
}
