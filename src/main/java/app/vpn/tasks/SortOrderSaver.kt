/*
 * Saves the region sort choice to the app's DataStore under regionSortMode, limited to two values.
 */
package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.MainActivity

suspend fun MainActivity.saveSortOrder(sortOrder: String) {
    // Anything other than alphabetical is stored as distance
    val order = if (sortOrder == "alphabetical") "alphabetical" else "distance"
    // edit suspends until the new value has been written.
    appPreferences.dataStore.edit { prefs ->
        prefs[AppPreferences.regionSortMode] = order
    }
}
