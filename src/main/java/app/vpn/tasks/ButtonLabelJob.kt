/*
 * Applies a chosen language: it stores the tag, switches the app-wide locales to that tag, then
 * labels the button with the language name from resources.
 */
package app.vpn.tasks

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.datastore.recent.AppPreferences
import com.google.android.material.button.MaterialButton

class ButtonLabelJob(
    private val prefs: AppPreferences,
    private val key: String,
    private val btn: MaterialButton,
    private val activity: AppCompatActivity
) {
    suspend fun run() {
        prefs.saveLanguage(key)
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.forLanguageTags(key))
        btn.text = activity.getString(LanguageUtils.languageNameResId(key))
    }
}
