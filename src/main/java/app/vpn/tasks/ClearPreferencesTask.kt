package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import com.norvalor.vpn.MainActivity

/** Runs an edit on the activity's DataStore preferences. */
internal suspend fun clearPreferences(activity: MainActivity) {
    // Removes every stored key in one edit transaction.
    activity.repository.dataStore.edit { it.clear() }
}
