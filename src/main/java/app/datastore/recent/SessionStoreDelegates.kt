package app.datastore.recent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Separate preferences store for session auth state.
internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "norvalor_session")
