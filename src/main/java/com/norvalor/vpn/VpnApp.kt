package com.norvalor.vpn

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.os.UserManagerCompat
import androidx.work.Configuration
import app.datastore.recent.AppPreferences
import app.tile.TileHelper
import app.vpn.tasks.ConnectedState
import app.vpn.tasks.DisconnectedState
import app.vpn.tasks.ErrorState
import app.vpn.tasks.TunnelController
import app.vpn.tasks.TunnelStateListener
import app.vpn.tasks.UiState
import app.vpn.tasks.VpnAutoReconnect
import app.vpn.tasks.VpnConnector
import app.vpn.tasks.VpnRepository
import app.vpn.tasks.VpnServiceController
import app.vpn.tasks.VpnStatus
import app.vpn.tasks.earlyPrefs
import app.vpn.tasks.vpnTileClickTask
import app.vpn.tasks.watchVpnState
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The Application: the WireGuard backend and tunnel, the VPN state, the runtime pause flag and the app scope. */
class VpnApp : Application(), Configuration.Provider {
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val backend: GoBackend by lazy { GoBackend(this) }

    /** The one Tunnel object the backend knows; its state callbacks drive [store]. */
    @JvmField
    val tunnel: Tunnel = TunnelStateListener(this)

    /** Written by the tunnel's state callback and [postMessage]; read through [storeController]. */
    val store = MutableStateFlow<UiState>(DisconnectedState)
    val storeController = StoreController()
    val uiState: StateFlow<UiState> get() = store
    val statusFlow: StateFlow<VpnStatus> get() = store

    /** Runtime pause: set while the app itself takes the tunnel down, so no auto-reconnect follows. */
    var paused = false

    /** The reconnect job launched when the tunnel drops. */
    var timerJob: Job? = null
    var connectedSinceMillis = 0L

    /** Account calls of the login screen (`login(username, password, otp)`). */
    val accountApi by lazy { VpnRepository(this) }

    /** WorkManager (lease renewal) also starts on demand where the startup provider did not run. */
    override val workManagerConfiguration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Before the first unlock (LOCKED_BOOT_COMPLETED) the preferences cannot be read.
        if (!UserManagerCompat.isUserUnlocked(this)) return
        // The SharedPreferences copy is read at once, so the first screen has the stored theme and
        // language; earlyPrefs then brings it in line with DataStore.
        val early = getSharedPreferences("norvalor_early_prefs", MODE_PRIVATE)
        val darkMode = early.getBoolean("dark_mode_enabled", false)
        val language = early.getString("app_language", null) ?: "en"
        if (early.getBoolean("initialized", false)) {
            AppCompatDelegate.setDefaultNightMode(if (darkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
        }
        scope.launch(Dispatchers.Main) { earlyPrefs(this@VpnApp, darkMode, language) }
        scope.launch { watchVpnState(this) }
    }

    /** Each change of the VPN state redraws the quick-settings tile. */
    fun onVpnStatusChanged(scope: CoroutineScope, previous: VpnStatus?, current: VpnStatus) {
        if (previous != null) TileHelper.requestUpdate(this)
    }

    inner class StoreController {
        val state: StateFlow<UiState> get() = store

        /** The tile's click: connects in the background where it can, else opens the app. */
        suspend fun connect(service: NorvalorVpnTileService) = service.vpnTileClickTask(this@VpnApp)

        suspend fun disconnect() = VpnServiceController.stopVpnAndService(this@VpnApp)
    }

    fun setVpnRuntimePaused(value: Boolean) {
        paused = value
    }

    fun cancelPauseTimerJob() = cancelTimer()
    fun cancelExpiry() = cancelTimer()

    fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    fun postMessage(message: String) {
        store.value = ErrorState(message)
    }

    suspend fun stopTunnel() = TunnelController.disconnect(this)

    companion object {
        @JvmStatic
        fun getVpnApp(context: Context): VpnApp = context.applicationContext as VpnApp
        fun from(context: Context) = getVpnApp(context)
        fun getInstance(context: Context) = getVpnApp(context)

        /** Auto-connect with the stored config (boot). */
        suspend fun connect(context: Context) = VpnConnector().connect(context)

        /** After the tunnel dropped: reconnects when auto-connect is on and nothing paused the VPN. */
        suspend fun reconnectIfNeeded(app: VpnApp) = VpnAutoReconnect(app).run()

        /** Re-applies the stored config (split-tunnel apps or auto-connect changed) when the tunnel is up. */
        suspend fun pauseTunnel(app: VpnApp) = pauseTunnelAndBackend(app)

        /** Takes a tunnel the backend already runs into [store]. */
        @JvmStatic
        suspend fun bindInternal(app: VpnApp) {
            val state = withContext(Dispatchers.IO) { app.backend.getState(app.tunnel) }
            if (state == Tunnel.State.UP) app.store.value = ConnectedState
        }

        @JvmStatic
        suspend fun pauseTunnelAndBackend(app: VpnApp) {
            val connected = app.backend.getState(app.tunnel) == Tunnel.State.UP
            if (!connected) return
            val config = AppPreferences(app).lastWgConfigFlow.first()
            app.stopTunnel()
            TunnelController.connect(app, config)
        }
    }
}
