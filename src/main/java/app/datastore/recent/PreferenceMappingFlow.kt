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
            // 0 maps the favourites list, 1 the pause flag and 2 the bypass set; any other kind maps
            // the include-only set. Missing keys reach the parsers as null.
            when (kind) {
                0 -> downstream.emit(appPreferences.parseUnitSeparatedList(value[AppPreferences.favoriteRegions]))
                1 -> downstream.emit(appPreferences.isVpnPaused(value))
                2 -> downstream.emit(appPreferences.parseUnitSeparatedList(value[AppPreferences.splitTunnelBypassPackages]).toSet())
                else -> downstream.emit(appPreferences.parseUnitSeparatedList(value[AppPreferences.splitTunnelIncludeOnlyPackages]).toSet())
            }
        }
    }
