/*
 * Removes seven saved keys (config, node ids, lease, session and refresh timings) from the
 * repository's DataStore in one atomic edit. It then reloads regions and refreshes the views only
 * while the activity is neither finishing nor destroyed.
 */
package app.vpn.tasks

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.startupPrefsResetTask() {
    repository.dataStore.edit { prefs: MutablePreferences ->
        prefs.remove(LAST_WG_CONFIG_KEY)
        prefs.remove(LAST_NODE_IDS_KEY)
        prefs.remove(SELECTED_NODE_IDS_KEY)
        prefs.remove(LAST_LEASE_NODE_KEY)
        prefs.remove(LAST_LEASE_REFRESH_MS_KEY)
        prefs.remove(SESSION_DURATION_MS_KEY)
        prefs.remove(GEO_REFRESH_MS_KEY)
    }
    loadRegionList()
    if (!isFinishing && !isDestroyed) {
        refreshRegionsList()
        refreshRegions()
    }
}
