/*
 * Selects the spinner entry that matches the stored app language, using index 0 when the saved
 * value is not in SUPPORTED_LOCALES.
 */
package app.vpn.tasks

import android.content.Context
import android.widget.Spinner
import app.datastore.recent.AppPreferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

suspend fun CoroutineScope.restoreSpinnerSelection(
    context: Context,
    spinner: Spinner,
    listenerAttached: Ref.BooleanRef,
) {
    val store = AppPreferences(context)
    val saved = store.appLanguageFlow.first()
    val index = LanguageUtils.SUPPORTED_LOCALES.indexOf(saved).takeIf { it >= 0 } ?: 0
    spinner.setSelection(index, false)
    // The flag turns true only when the posted block runs, which is after the selection above has
    // been made.
    spinner.post {
        listenerAttached.element = true
    }
}
