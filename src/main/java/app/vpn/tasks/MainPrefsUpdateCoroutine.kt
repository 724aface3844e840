package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import com.norvalor.vpn.MainActivity

/** Stores the flag in the preferences DataStore. */
private suspend fun MainActivity.updateMainPrefs(keepPausedAfterStart: Boolean) {
    // edit suspends until the write under PREF_KEY_AUTO_REGION is committed.
    repository.dataStore.edit {
        it[PREF_KEY_AUTO_REGION] = keepPausedAfterStart
    }
}
