/*
 * Wraps a downstream collector so each incoming Preferences snapshot yields exactly one emission,
 * with kind choosing which AppPreferences helper runs and which key it reads.
 */
package app.datastore.recent

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted Preferences snapshot to one of four derived values, chosen by kind.
internal class PreferenceMappingFlow(
        private val downstream: FlowCollector<Any?>,
        private val appPreferences: AppPreferences,
        private val kind: Int,
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            when (kind) {
                0 -> downstream.emit(appPreferences.parseStringList(value[AppPreferences.listKey]))
                1 -> downstream.emit(appPreferences.readFlag(value))
                2 -> downstream.emit(appPreferences.parseStringSet(value[AppPreferences.primarySetKey]))
                else -> downstream.emit(appPreferences.parseStringSet(value[AppPreferences.secondarySetKey]))
            }
        }
    }
