package app.vpn.tasks

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.datastore.recent.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies cached preferences early in the app lifecycle.
 *
 * This top-level suspend function reads paired DataStore values (dark mode + language)
 * off the main thread, persists them to SharedPreferences, and applies the dark-mode
 * night mode and language when the stored values differ from the provided initial values.
 */
suspend fun earlyPrefs(
    context: Context,
    initialDarkMode: Boolean,
    initialLanguage: String,
) {
    // The application context keeps these preferences independent of any activity.
    val appPrefs = AppPreferences(context.applicationContext)
    // Both flows are read with first() off the main thread, suspending until each emits.
    val (darkMode, lang) = withContext(Dispatchers.IO) { readPairedFlows(appPrefs) }

    // apply() writes asynchronously; initialized records that these values were cached.
    context.applicationContext
        .getSharedPreferences("norvalor_early_prefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("dark_mode_enabled", darkMode)
        .putString("app_language", lang)
        .putBoolean("initialized", true)
        .apply()

    // Called only on change, since changing night mode can recreate running activities.
    if (darkMode != initialDarkMode) {
        AppCompatDelegate.setDefaultNightMode(
            if (darkMode) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            },
        )
    }

    // An unsupported stored language that differs from initialLanguage still applies English.
    if (lang != initialLanguage) {
        // Unsupported languages fall back to English
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(
                if (lang in AppPreferences.SUPPORTED_LANGUAGES) lang else "en",
            ),
        )
    }
}
