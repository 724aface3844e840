/*
 * Keeps session auth state in the session preferences store. Each flow maps every store snapshot
 * to the value under one companion key, and emits null while that key is absent. Every writer goes
 * through a single DataStore edit, so its changes land together. clearSession also drops the lease
 * token and last username, and neither clear removes the device id.
 */
package app.datastore.recent

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.UUID

internal class SessionRepository(
    private val appContext: Context,
) {

    val accessTokenFlow: Flow<String?> = dataStore.data.map { it[accessTokenKey] }
    val refreshTokenFlow: Flow<String?> = dataStore.data.map { it[refreshTokenKey] }
    val accessExpiresAtFlow: Flow<Long?> = dataStore.data.map { it[accessExpiresAtKey] }
    val refreshExpiresAtFlow: Flow<Long?> = dataStore.data.map { it[refreshExpiresAtKey] }
    val deviceIdFlow: Flow<String?> = dataStore.data.map { it[deviceIdKey] }
    /**
     * Returns the same flow as deviceIdFlow, not a String, so it never creates an id.
     */
    val deviceId get() = deviceIdFlow
    val lastUsernameFlow: Flow<String?> = dataStore.data.map { it[lastUsernameKey] }
    val leaseTokenFlow: Flow<String?> = dataStore.data.map { it[leaseTokenKey] }

    suspend fun clearTokens() {
        dataStore.edit { prefs ->
            prefs.remove(accessTokenKey)
            prefs.remove(refreshTokenKey)
            prefs.remove(accessExpiresAtKey)
            prefs.remove(refreshExpiresAtKey)
        }
    }

    suspend fun clearSession() {
        dataStore.edit { prefs ->
            prefs.remove(leaseTokenKey)
            prefs.remove(lastUsernameKey)
            prefs.remove(accessTokenKey)
            prefs.remove(refreshTokenKey)
            prefs.remove(accessExpiresAtKey)
            prefs.remove(refreshExpiresAtKey)
        }
    }

    /**
     * This may write: when no non-blank id is stored, one is created and persisted.
     */
    suspend fun getDeviceId(): String = getOrCreateDeviceId()

    suspend fun getOrCreateDeviceId(): String {
        // first() reads only the current snapshot, and a blank stored value is treated as missing
        // and replaced.
        val existing = deviceIdFlow.first()
        if (!existing.isNullOrBlank()) return existing
        val created = UUID.randomUUID().toString()
        dataStore.edit { prefs ->
            prefs[deviceIdKey] = created
        }
        return created
    }

    suspend fun saveLastUsername(username: String) {
        dataStore.edit { prefs ->
            prefs[lastUsernameKey] = username
        }
    }

    suspend fun saveTokens(
        accessToken: String,
        refreshToken: String?,
        accessExpiresInSeconds: Long,
        refreshExpiresInSeconds: Long,
    ) {
        val now = System.currentTimeMillis()
        dataStore.edit { prefs ->
            prefs[accessTokenKey] = accessToken
            // A null refresh token leaves any stored one in place, but its expiry below is still
            // overwritten.
            if (refreshToken != null) prefs[refreshTokenKey] = refreshToken
            // Lifetimes become absolute epoch-millisecond deadlines, and negative values clamp to
            // 0. For example, now 1_000_000 with 3600 seconds gives 4_600_000.
            prefs[accessExpiresAtKey] = now + accessExpiresInSeconds.coerceAtLeast(0L) * 1000L
            prefs[refreshExpiresAtKey] = now + refreshExpiresInSeconds.coerceAtLeast(0L) * 1000L
        }
    }

    /**
     * Stores the lease token, trimmed of surrounding whitespace.
     */
    suspend fun saveLeaseToken(leaseToken: String) {
        val t = leaseToken.trim()
        dataStore.edit { prefs ->
            prefs[leaseTokenKey] = t
        }
    }

    suspend fun clearLeaseToken() {
        @Suppress("UNCHECKED_CAST")
        dataStore.edit(RemoveKeyAction(2, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * This is a getter with no backing field, so the flow initializers above can read it. As a
     * stored property initialized here, it would still be unassigned when they ran.
     */
    private val dataStore: DataStore<Preferences>
        get() = appContext.sessionDataStore

    companion object {
        val accessTokenKey = stringPreferencesKey("access_token")
        val refreshTokenKey = stringPreferencesKey("refresh_token")
        val accessExpiresAtKey = longPreferencesKey("access_expires_at_ms")
        val refreshExpiresAtKey = longPreferencesKey("refresh_expires_at_ms")
        val deviceIdKey = stringPreferencesKey("device_id")
        @JvmField
        val leaseTokenKey = stringPreferencesKey("lease_token")
        val lastUsernameKey = stringPreferencesKey("last_username")
    }
}
