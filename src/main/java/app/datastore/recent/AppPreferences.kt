/*
 * Keeps the app's settings and last-connection state in one Preferences DataStore. Most keys are
 * exposed as Flows that substitute a default when the key is absent, and changes go through
 * suspend setters, each running one DataStore edit. Several writers compare inside the edit and
 * report whether anything changed. VPN pause state lives in two keys, a kind and an end time,
 * which are read together by isVpnPaused and removed together. Favorite regions and split-tunnel
 * package lists are each stored as one string joined by the unit separator character, and language
 * and dark mode are also copied to SharedPreferences.
 */
package app.datastore.recent

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.Ref

/**
 * DataStore приложения:
 * - настройки приложения (auto-connect/kill switch/тема);
 * - недавний WG-config;
 * - Save-IP конкретного WG-пира по `(region, nodeKey)`.
 */
class AppPreferences(private val context: Context) {
    /**
     * A getter, so every access evaluates context.vpnPrefsDataStore again instead of caching it in
     * a field.
     */
    val dataStore get() = context.vpnPrefsDataStore
    /**
     * Every flow here maps the whole data stream, so it emits on any preference change, not only
     * when its own key changes; an absent key yields false.
     */
    val autoConnectFlow: Flow<Boolean> = dataStore.data.map { it[autoConnect] ?: false }
    /**
     * The stored value passes through normalizeAppLanguage, so an absent or unsupported code such
     * as "it" surfaces as "en".
     */
    val appLanguageFlow: Flow<String> = dataStore.data.map { normalizeAppLanguage(it[appLanguage]) }
    /**
     * Returns the same flow object as appLanguageFlow.
     */
    val languageFlow get() = appLanguageFlow
    val killSwitchFlow: Flow<Boolean> = dataStore.data.map { it[killSwitch] ?: false }
    val darkModeFlow: Flow<Boolean> = dataStore.data.map { it[darkMode] ?: false }

    /**
     * An empty string means nothing is stored; saveLastWgConfig never writes a blank value.
     */
    val lastWgConfigFlow: Flow<String> = dataStore.data.map { it[lastWgConfig] ?: "" }

    val lastRegionFlow: Flow<String> = dataStore.data.map { it[lastRegion] ?: "" }

    val killSwitchHintFlow: Flow<Boolean> = dataStore.data.map { it[killSwitchSystemHintShown] ?: false }
    /** Избранные регионы (см. [setFavoriteRegions]). */
    val favoriteRegionsFlow: Flow<Set<String>> = dataStore.data.map { prefs -> parseCommaSet(prefs[favoriteRegions]) }
    /**
     * Null when no sort mode is stored, with no default substituted.
     */
    val regionSortModeFlow: Flow<String?> = dataStore.data.map { it[regionSortMode] }
    /** См. ключи `vpn_pause_kind` / `vpn_pause_until_ms`: пауза VPN вручную или на время. */
    val vpnPauseKindFlow: Flow<String?> = dataStore.data.map { it[vpnPauseKind] }
    /** Версия приложения, для которой уже был запрос уведомлений; `null` = не задана. */
    val notificationPromptFlow: Flow<Int?> = dataStore.data.map { prefs ->
        val v = prefs[notificationPromptAppVersion] ?: return@map null
        // Zero or negative stored versions are reported as null, the same as an absent key, so a
        // stored 0 reads as no prompt recorded.
        if (v <= 0) null else v
    }
    /** Вкл / выкл раздельного туннеля. По умолчанию выкл. */
    val splitTunnelEnabledFlow: Flow<Boolean> = dataStore.data.map { it[splitTunnelEnabled] ?: false }
    /** Пакеты «мимо VPN» (раздельный туннель), разделитель [LIST_SEP]. */
    @Suppress("UNCHECKED_CAST")
    val splitTunnelBypassFlow = MappedFlow(dataStore.data, this, 2) as Flow<Set<String>>
    /** Пакеты «только через VPN» (раздельный туннель), разделитель [LIST_SEP]. */
    @Suppress("UNCHECKED_CAST")
    val splitTunnelIncludeFlow = MappedFlow(dataStore.data, this, 3) as Flow<Set<String>>
    /**
     * Holds the inverse of the flag passed to setAllowListMode, so this reads true only after
     * setAllowListMode(false).
     */
    val splitTunnelCheckedFlow: Flow<Boolean> = dataStore.data.map { it[splitTunnelBypassCheckedMode] ?: false }

    /**
     * Gates clearSavedIpIfMatch: while this is false, that method leaves the saved region and node
     * key alone.
     */
    val saveIpEnabledFlow: Flow<Boolean> = dataStore.data.map { it[saveIpEnabled] ?: false }

    val saveIpRegionFlow: Flow<String> = dataStore.data.map { it[saveIpRegion] ?: "" }

    val saveIpNodeKeyFlow: Flow<String> = dataStore.data.map { it[saveIpNodeKey] ?: "" }

    val portForwardingFlow: Flow<Boolean> = dataStore.data.map { it[portForwardingEnabled] ?: false }

    /** IP, в который был разрешён хост `Endpoint` последнего VPN-подключения. */
    val lastVpnEndpointResolvedIpFlow: Flow<String?> = dataStore.data.map { it[lastVpnEndpointResolvedIp] }

    /**
     * Empty string when no lease node region is stored.
     */
    val leaseNodeRegionFlow: Flow<String> = dataStore.data.map { it[lastLeaseNodeRegion] ?: "" }

    val leaseNodeKeyFlow: Flow<String> = dataStore.data.map { it[lastLeaseNodeKey] ?: "" }

    val neverAskBatteryPromptFlow: Flow<Boolean> = dataStore.data.map { it[neverAskBatteryOptimizationPrompt] ?: false }

    /** Возвращает `true`, если значение изменилось. */
    suspend fun saveLastWgConfig(content: String): Boolean {
        // Whitespace-only content is rejected before any edit, and the method returns false.
        val trimmed = content.trim()
        if (trimmed.isEmpty()) return false
        // The flag is set inside the edit lambda; edit returns only after the transform has run
        // and been persisted, so reading it afterwards is reliable.
        var written = false
        dataStore.edit { prefs ->
            val old = prefs[lastWgConfig]
            // The comparison is against the trimmed value, so "  x  " after a stored "x" counts as
            // unchanged and returns false; the early return leaves prefs untouched.
            if (old == trimmed) {
                written = false
                return@edit
            }
            written = true
            prefs[lastWgConfig] = trimmed
        }
        return written
    }

    suspend fun saveLastRegion(name: String) {
        // Blank names are ignored, so the previously stored region is kept.
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        dataStore.edit { it[lastRegion] = trimmed }
    }

    suspend fun clearVpnPause() {
        // Both keys are removed in one edit, so the stored state never holds a pause kind without
        // its end time or the reverse.
        dataStore.edit { prefs ->
            prefs.remove(vpnPauseKind)
            prefs.remove(vpnPauseUntilMs)
        }
    }

    /** Снимает истёкшую паузу `timed`: возвращает `true`, если паузу сняли. */
    suspend fun clearExpiredVpnPause(): Boolean {
        // The first checks use read-only snapshots; no pause or a manual pause returns false
        // without editing.
        if (dataStore.data.map { it[vpnPauseKind] }.first() != "timed") return false
        val until = dataStore.data.map { it[vpnPauseUntilMs] ?: 0L }.first()
        // An absent end time reads as 0 and counts as expired, e.g. now = 1000 and until = 0 go on
        // to the edit.
        if (System.currentTimeMillis() < until) return false
        // Kind and end time are rechecked inside the edit, so a pause set meanwhile is kept.
        var cleared = false
        dataStore.edit { prefs ->
            cleared = prefs[vpnPauseKind] == "timed" && (prefs[vpnPauseUntilMs] ?: 0L) <= System.currentTimeMillis()
            if (cleared) {
                prefs.remove(vpnPauseKind)
                prefs.remove(vpnPauseUntilMs)
            }
        }
        return cleared
    }

    /**
     * Evaluates isVpnPaused on a single snapshot, so kind and end time come from the same state.
     */
    suspend fun isVpnPausedAsync(): Boolean = isVpnPaused(dataStore.data.first())

    suspend fun getVpnPauseUntil(): Long? {
        // Returns the end time only for a timed pause still in the future; no pause, a manual
        // pause, or an end at or before now gives null.
        if (dataStore.data.map { it[vpnPauseKind] }.first() != "timed") return null
        val end = dataStore.data.map { it[vpnPauseUntilMs] ?: 0L }.first()
        if (end <= System.currentTimeMillis()) return null
        return end
    }

    /** Пишет сохранение IP: регион + (опционально) ключ выданного ему WG-пира. */
    suspend fun saveSavedIp(region: String, nodeKey: String) {
        // Both inputs are trimmed first. A blank region clears both keys, so a node key is never
        // left stored without a region. A region with a blank key stores only the region and
        // removes any old key.
        val r = region.trim()
        val nk = nodeKey.trim()
        dataStore.edit { prefs ->
            when {
                r.isEmpty() -> {
                    prefs.remove(saveIpRegion)
                    prefs.remove(saveIpNodeKey)
                }
                else -> {
                    prefs[saveIpRegion] = r
                    if (nk.isEmpty()) {
                        prefs.remove(saveIpNodeKey)
                    } else {
                        prefs[saveIpNodeKey] = nk
                    }
                }
            }
        }
    }

    /**
     * Обнулить сохранение IP только если Save-IP включён и текущее значение совпадает с тем,
     * что мы хотим снести.
     */
    suspend fun clearSavedIpIfMatch(region: String, nodeKey: String) {
        val r = region.trim()
        val nk = nodeKey.trim()
        // Both parts must be non-blank; otherwise the call returns without reading the store.
        if (r.isEmpty() || nk.isEmpty()) return
        if (!dataStore.data.map { it[saveIpEnabled] ?: false }.first()) return
        // The stored region is trimmed before comparing, e.g. a stored "eu " matches "eu".
        val current = dataStore.data.map { it[saveIpRegion] ?: "" }.first().trim()
        if (current != r) return
        // The node key is checked inside the edit. Both keys are removed only when it matches as
        // well; a different stored key leaves everything unchanged.
        dataStore.edit { prefs ->
            if (prefs[saveIpNodeKey]?.trim() == nk) {
                prefs.remove(saveIpRegion)
                prefs.remove(saveIpNodeKey)
            }
        }
    }
    /** Возвращает `true`, если значение изменилось. */
    suspend fun saveLastLeaseNodeKey(key: String): Boolean {
        // Same compare-then-write pattern as saveLastWgConfig: a blank key returns false, and an
        // equal stored key returns false without writing.
        val trimmed = key.trim()
        if (trimmed.isEmpty()) return false
        var written = false
        dataStore.edit { prefs ->
            val old = prefs[lastLeaseNodeKey]
            if (old == trimmed) {
                written = false
                return@edit
            }
            written = true
            prefs[lastLeaseNodeKey] = trimmed
        }
        return written
    }

    suspend fun saveLanguage(language: String) {
        // The normalized code, not the raw argument, goes to both stores, so they agree; e.g. "xx"
        // is saved as "en" in each. The SharedPreferences copy is written after the DataStore edit
        // completes, and apply() persists it asynchronously.
        val normalized = normalizeAppLanguage(language)
        dataStore.edit { it[appLanguage] = normalized }
        // Копия в SharedPreferences для раннего чтения.
        context.applicationContext
            .getSharedPreferences("norvalor_early_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("app_language", normalized)
            .putBoolean("initialized", true)
            .apply()
    }

    suspend fun saveDarkMode(enabled: Boolean) {
        // Mirrored into the same SharedPreferences file as the language, under the name
        // dark_mode_enabled rather than dark_mode.
        dataStore.edit { it[darkMode] = enabled }
        // Копия в SharedPreferences для раннего чтения.
        context.applicationContext
            .getSharedPreferences("norvalor_early_prefs", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("dark_mode_enabled", enabled)
            .putBoolean("initialized", true)
            .apply()
    }

    suspend fun setKillSwitch(enabled: Boolean) {
        dataStore.edit { prefs ->
            prefs[killSwitch] = enabled
        }
    }

    /**
     * ❤: добавляет [regions] в избранное ([favorite] = `true`) или убирает их оттуда.
     * `favoriteRegions` — через [LIST_SEP] ([parseCommaSet] / [writeCommaSet]), как в AddItemAction.
     */
    suspend fun setFavoriteRegions(favorite: Boolean, regions: Set<String>) {
        // Each branch reads the current set inside its own edit, so it works on the latest stored
        // value. Set union makes adding an existing region a no-op, and removing an absent one
        // changes nothing.
        if (favorite) {
            dataStore.edit { prefs ->
                val s = parseCommaSet(prefs[favoriteRegions]) + regions
                // writeCommaSet sorts, drops blanks and deletes the key when the result is empty;
                // e.g. removing the last favourite deletes favorite_regions.
                writeCommaSet(prefs, favoriteRegions, s)
            }
        } else {
            dataStore.edit { prefs ->
                val s = parseCommaSet(prefs[favoriteRegions]) - regions
                writeCommaSet(prefs, favoriteRegions, s)
            }
        }
    }

    /**
     * True when split tunnel is disabled or was never set.
     */
    suspend fun isSplitTunnelOff(): Boolean = !dataStore.data.map { it[splitTunnelEnabled] ?: false }.first()

    /** Возвращает `true`, если значение изменилось. */
    suspend fun setNotificationPromptAppVersion(versionCode: Int): Boolean {
        // Returns false only when the stored version already equals versionCode. Any other value
        // is overwritten, including a stored 0 that notificationPromptFlow reports as null.
        var written = false
        dataStore.edit { prefs ->
            if (prefs[notificationPromptAppVersion] == versionCode) return@edit
            written = true
            prefs[notificationPromptAppVersion] = versionCode
        }
        return written
    }

    /**
     * Like the setters below, this passes an action object to the private edit helper, which casts
     * it to a DataStore transform. The object must therefore be usable as a suspend
     * (MutablePreferences) -> Unit.
     */
    suspend fun setAutoConnect(enabled: Boolean) = edit(SetBoolAction(enabled, null))


    suspend fun markKillSwitchHintShown() = edit(SetFlagTrueAction(2, null))

    /** «Больше не спрашивать» про оптимизацию батареи. */
    suspend fun neverAskBatteryPrompt() = edit(SetTrueAction(null))

    /** Пауза `timed` на [durationMs] от текущего момента. */
    suspend fun pauseVpnFor(durationMs: Long) = edit(SetTimedModeAction(durationMs, null))

    /** Пауза `manual`: действует до [clearVpnPause]. */
    suspend fun pauseVpnManually() = edit(ResetToManualAction(2, null))

    /** Забывает последнее подключение (config, регион, узел аренды, IP endpoint). */
    suspend fun clearAll() = edit(ClearPrefKeysAction(2, null))

    suspend fun saveLastConnection(config: String, region: String) = edit(SetEncodedPairAction(config, region, null))

    suspend fun saveLastLeaseNode(region: String, nodeKey: String) = edit(SetOrClearPairAction(region, nodeKey, null))

    /** "" removes the stored address. */
    suspend fun saveLastVpnEndpointResolvedIp(ip: String) = edit(SetOrRemoveStringAction(ip, null))

    /** ❤ добавить регион; `true`, если список изменился. */
    suspend fun addListedItem(name: String): Boolean {
        // BooleanRef gives the action a mutable holder it can set during the edit. It is read only
        // after edit returns, so it reflects the completed transform.
        val changed = Ref.BooleanRef()
        edit(AddItemAction(null, this, changed, name))
        return changed.element
    }

    /** ❤ убрать регион; `true`, если список изменился. */
    suspend fun removeListedItem(name: String): Boolean {
        // Same holder pattern as addListedItem.
        val changed = Ref.BooleanRef()
        edit(RemoveMatchingEntriesAction(null, this, changed, name))
        return changed.element
    }

    suspend fun setPortForwardingEnabled(enabled: Boolean) {
        dataStore.edit { it[portForwardingEnabled] = enabled }
    }

    suspend fun setSplitTunnelEnabled(enabled: Boolean) {
        dataStore.edit { it[splitTunnelEnabled] = enabled }
    }

    /** Режим раздельного туннеля: `true` = только отмеченные приложения идут через VPN. */
    suspend fun setAllowListMode(allow: Boolean) {
        // Stored inverted: allow = true writes false.
        dataStore.edit { it[splitTunnelBypassCheckedMode] = !allow }
    }

    /** Пакеты списка «мимо VPN» ([bypass]) или «только через VPN». */
    suspend fun setSplitTunnelApps(bypass: Boolean, packages: Set<String>) {
        // The set is trimmed, stripped of blanks and joined by LIST_SEP in iteration order,
        // unsorted, unlike writeCommaSet. An empty set stores an empty string instead of removing
        // the key.
        val key = if (bypass) splitTunnelBypassPackages else splitTunnelIncludeOnlyPackages
        dataStore.edit { it[key] = joinUnitSeparated(packages.toList()) }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun edit(action: Any) {
        // The single route from the action-based setters into DataStore; the cast is unchecked, so
        // the action's type is not verified here.
        dataStore.edit(action as suspend (MutablePreferences) -> Unit)
    }

    /** Неподдерживаемый язык заменяется на `"en"`. */
    private fun normalizeAppLanguage(language: String?): String =
        language?.takeIf { it in supportedLanguages } ?: "en"

    /** `a␟b` → `setOf("a","b")` в одном DataStore `String` (см. `writeCommaSet`). */
    private fun parseCommaSet(value: String?): Set<String> = (value ?: "")
        .split(LIST_SEP)
        .mapNotNull { it.trim().takeIf { e -> e.isNotEmpty() } }
        .toSet()

    /**
     * parseStringSet also collapses duplicates, e.g. "a␟a␟b" gives {a, b}.
     */
    internal fun parseStringList(value: String?) = parseUnitSeparatedList(value)
    internal fun parseStringSet(value: String?) = parseUnitSeparatedList(value).toSet()
    /**
     * Same result as isVpnPaused.
     */
    internal fun readFlag(prefs: Preferences) = isVpnPaused(prefs)

    /**
     * A null value gives an empty list. Pieces are trimmed and blanks dropped, so "a␟ ␟b " yields
     * [a, b]; order and duplicates are kept.
     */
    internal fun parseUnitSeparatedList(value: String?): List<String> = value
        ?.split(LIST_SEP)
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        ?: emptyList()

    /**
     * Trims and drops blank entries before joining, e.g. [" a", "", "b"] gives "a␟b".
     */
    private fun joinUnitSeparated(list: List<String>): String =
        list.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(LIST_SEP.toString())

    /** Запись тем же форматом, что [parseCommaSet], в отсортированном виде; пустой набор удаляет ключ. */
    private fun writeCommaSet(prefs: MutablePreferences, key: Preferences.Key<String>, items: Set<String>) {
        // Entries are trimmed, blanks are dropped and the rest sorted, e.g. {"b", " a", ""} gives
        // "a␟b".
        val joined = items
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .sorted()
            .joinToString(LIST_SEP.toString())
        // An empty result removes the key rather than storing "", so readers see the key as
        // absent.
        if (joined.isEmpty()) {
            prefs.remove(key)
        } else {
            prefs[key] = joined
        }
    }

    /** `true`, если действует пауза `manual` или ещё не истёкшая пауза `timed`. */
    fun isVpnPaused(prefs: Preferences) = when (prefs[vpnPauseKind] ?: "") {
        "manual" -> true
        "timed" -> (prefs[vpnPauseUntilMs] ?: 0L) > System.currentTimeMillis()
        else -> false
    }

    companion object {
        /** Разделитель списков пакетов раздельного туннеля. */
        private const val LIST_SEP = '\u001f'

        /**
         * normalizeAppLanguage matches these exactly and case-sensitively, so "RU" becomes "en".
         */
        @JvmField
        val supportedLanguages = listOf("en", "de", "es", "fr", "ru")
        /**
         * Returns the same list object as supportedLanguages.
         */
        val SUPPORTED_LANGUAGES get() = supportedLanguages

        @JvmField
        val autoConnect = PreferencesKeys.booleanKey("auto_connect")
        @JvmField
        val appLanguage = PreferencesKeys.stringKey("app_language")
        @JvmField
        val killSwitch = PreferencesKeys.booleanKey("kill_switch")
        @JvmField
        val darkMode = PreferencesKeys.booleanKey("dark_mode")
        @JvmField
        val lastWgConfig = PreferencesKeys.stringKey("last_wg_config")
        @JvmField
        val lastRegion = PreferencesKeys.stringKey("last_region")

        /**
         * Written only to true, through markKillSwitchHintShown.
         */
        @JvmField
        val killSwitchSystemHintShown = PreferencesKeys.booleanKey("kill_switch_system_hint_shown")

        /** `"manual"` / `"timed"`; без значения пауза не действует. */
        @JvmField
        val vpnPauseKind = PreferencesKeys.stringKey("vpn_pause_kind")

        /** Пауза `timed`: время окончания, epoch ms. */
        @JvmField
        val vpnPauseUntilMs = PreferencesKeys.longKey("vpn_pause_until_ms")

        /**
         * Compared exactly in setNotificationPromptAppVersion; values of 0 or below are hidden by
         * notificationPromptFlow.
         */
        @JvmField
        val notificationPromptAppVersion = PreferencesKeys.intKey("notification_prompt_app_version")

        @JvmField
        val splitTunnelEnabled = PreferencesKeys.booleanKey("split_tunnel_enabled")
        @JvmField
        val splitTunnelBypassPackages = PreferencesKeys.stringKey("split_tunnel_bypass_packages")
        @JvmField
        val splitTunnelIncludeOnlyPackages = PreferencesKeys.stringKey("split_tunnel_include_only_packages")
        @JvmField
        val splitTunnelBypassCheckedMode = PreferencesKeys.booleanKey("split_tunnel_bypass_checked_mode")

        @JvmField
        val neverAskBatteryOptimizationPrompt =
            PreferencesKeys.booleanKey("never_ask_battery_optimization_prompt")

        /**
         * Only read here, as the gate in clearSavedIpIfMatch.
         */
        @JvmField
        val saveIpEnabled = PreferencesKeys.booleanKey("save_ip_enabled")
        @JvmField
        val saveIpRegion = PreferencesKeys.stringKey("save_ip_region")
        @JvmField
        val saveIpNodeKey = PreferencesKeys.stringKey("save_ip_node_key")

        @JvmField
        val lastLeaseNodeRegion = PreferencesKeys.stringKey("last_lease_node_region")
        @JvmField
        val lastLeaseNodeKey = PreferencesKeys.stringKey("last_lease_node_key")

        @JvmField
        val portForwardingEnabled = PreferencesKeys.booleanKey("port_forwarding_enabled")

        @JvmField
        val lastVpnEndpointResolvedIp = PreferencesKeys.stringKey("last_vpn_endpoint_resolved_ip")

        /** ❤: элементы через [LIST_SEP] в одном `String`-preference. */
        @JvmField
        val favoriteRegions = PreferencesKeys.stringKey("favorite_regions")
        /**
         * These three return the same key objects as the fields they name, so reading or writing
         * through them touches the same stored value.
         */
        val listKey get() = favoriteRegions
        val primarySetKey get() = splitTunnelBypassPackages
        val secondarySetKey get() = splitTunnelIncludeOnlyPackages

        @JvmField
        val regionSortMode = PreferencesKeys.stringKey("region_sort_mode")

        /**
         * Static forwarders that take the instance explicitly; their behaviour is that of the
         * instance methods.
         */
        @JvmStatic
        fun parseUnitSeparatedList(prefs: AppPreferences, value: String?) = prefs.parseUnitSeparatedList(value)

        /**
         * Reaches the private instance joinUnitSeparated, which the companion can access.
         */
        @JvmStatic
        fun joinUnitSeparated(prefs: AppPreferences, list: List<String>) = prefs.joinUnitSeparated(list)
    }

    /**
     * Thin wrappers over the DataStore key factories. Keys compare by name, so two calls with the
     * same name address the same stored value.
     */
    private object PreferencesKeys {
        fun booleanKey(name: String) = booleanPreferencesKey(name)
        fun stringKey(name: String) = stringPreferencesKey(name)
        fun longKey(name: String) = longPreferencesKey(name)
        fun intKey(name: String) = intPreferencesKey(name)
    }
}
