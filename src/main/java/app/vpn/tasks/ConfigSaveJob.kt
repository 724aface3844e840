/*
 * Saves the selected language tag in preferences, then applies it app-wide through
 * AppCompatDelegate, which parses it as a comma-separated list of language tags.
 */
package app.vpn.tasks

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.datastore.recent.AppPreferences

internal class ConfigSaveJob(
    private val ctx: Context,
    private val selected: String,
) {
    suspend fun run() {
        val prefs = AppPreferences(ctx)
        prefs.saveLanguage(selected)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(selected))
    }
}
