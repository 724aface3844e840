/*
 * Exposes the preferences store behind vpnPrefsDataStore, which the delegate creates once and
 * reuses for every Context.
 */
package app.datastore.recent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.vpnPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "norvalor_vpn_prefs",
)
