/*
 * Trims the given text and writes it under SETTING_KEY in the repository's preferences DataStore.
 */
package app.vpn.tasks

import androidx.datastore.preferences.core.edit
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.MainActivity

suspend fun MainActivity.saveSettingValue(value: String) {
    val prefs = repository()
    val trimmed = value.trim()
    val saved = trimmed.trim()
    prefs.dataStore.edit { settings ->
        settings[SETTING_KEY] = saved
    }
}
