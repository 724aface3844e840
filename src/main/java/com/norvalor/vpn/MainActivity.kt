/*
 * Runs the main screen. It reads stored preferences and the repository in coroutines tied to the
 * activity's lifecycle, builds region cards into a favorites list and a server list, and turns a
 * card pick into a connection. A pick goes through Android's VPN consent, then onRegionSelected,
 * refreshRegions and checkName. connectWithConfig stores the lease, hands its config to
 * TunnelController and starts the follow-up jobs. The state flow of the shared VpnApp decides
 * whether the tunnel counts as connected, and most view updates read it again. Many properties and
 * companion functions only forward to the same members, so a change to one affects every name.
 */
package com.norvalor.vpn

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Bundle
import android.os.Looper
import android.text.format.DateUtils
import android.text.format.Formatter
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions.UnlockRunnable
import app.datastore.recent.AppPreferences
import app.tile.TileHelper
import app.vpn.tasks.*
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.norvalor.vpn.databinding.ActivityMainBinding
import com.norvalor.vpn.network.UnderlyingInternetChecker
import com.wireguard.android.backend.Statistics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.cos

/** The launcher: the region list, connect and pause, the options popup and the account dialog. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    val repository by lazy { AppPreferences(this) }
    val repo by lazy { VpnRepository(this) }

    /**
     * On RESULT_OK, loginJustCompleted is set before mainActivityStartCoroutine is launched, so
     * the flag is already true when that coroutine starts.
     */
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Backing out of the login screen leaves nothing to show here.
        if (it.resultCode != RESULT_OK) return@registerForActivityResult finish()
        loginJustCompleted = true
        lifecycleScope.launch { mainActivityStartCoroutine(this@MainActivity) }
    }
    /**
     * AndroidX requires launchers to be registered before the activity is STARTED; creating them
     * in field initializers meets that rule.
     */
    val locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MultiCallbackListener(0))
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallbackListener(1))
    /** Android's VPN consent; the region that asked is connected once it is given. */
    private var consentRegion: String? = null
    private val vpnConsentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // consentRegion is cleared before the result is acted on, so a later result cannot reuse
        // an old pick. A refused consent drops the pick. On success onRegionSelected runs again,
        // and VpnService.prepare then returns null, so the connection goes ahead.
        val region = consentRegion
        consentRegion = null
        if (it.resultCode == RESULT_OK && region != null) onRegionSelected(region)
    }

    /**
     * Added to the back dispatcher in onCreate; hideRegionSearch switches it off again.
     */
    @JvmField val backPressedCallback = ActionRunner(this, 0)
    /**
     * Compares the string forms without case, so "oslo" sorts before "Paris"; a null compares as
     * the text "null".
     */
    @JvmField val nameComparator: Comparator<Any?> = Comparator { a, b -> "$a".compareTo("$b", ignoreCase = true) }
    /**
     * renderRegions only checks for "alphabetical"; any other value sorts by distance.
     */
    @JvmField var sortMode = "distance"
    @JvmField var regions: List<String> = emptyList()
    @JvmField var regionMeta: RegionsLoadResult? = null
    /**
     * These four maps are cleared and refilled on each renderRegions. The up and down maps link
     * neighbouring cards in display order, and the other two pair each card with its bookmark
     * button.
     */
    @JvmField val upKeyPrev = HashMap<View, View>()
    @JvmField val downKeyNext = HashMap<View, View>()
    @JvmField val buttonToCard = HashMap<View, View>()
    @JvmField val cardToButton = HashMap<View, View>()
    @JvmField var vpnToggleRequested = false

    /** Bookmarked region names. */
    var availableRegions: Collection<String> = emptyList()
    /**
     * Set together with lastRegion in refreshCurrentRegion and connectWithConfig, and cleared with
     * it in disconnectVpn.
     */
    var activeRegion: String? = null
    var lastRegion: String? = null
    var pendingRegionName = ""
    var connectionStarted = false
    /**
     * Makes onRegionSelected return early, so a second pick is ignored while one is under way.
     */
    var connecting = false
    /**
     * Keeps the tag that was picked, which can be the FASTEST sentinel, while checkName gets the
     * resolved region name.
     */
    var connectingRegion: String? = null
    /** Endpoint host of the active WireGuard config, and the address it resolved to. */
    var activeConfigName = ""
    /**
     * When connected and not blank, it is shown after lastRegion in the location text; both
     * connect and disconnect clear it.
     */
    var activeRegionOverride = ""
    var noInternetAccess = false
    /** The device's public IP outside the tunnel. */
    var lastLatitude = ""
    /** The region auto-connect uses. */
    var userName = ""
    var autoConnectEnabled = false
    var vpnPaused = false
    var pendingQsConnect = false
    /**
     * True only on a fresh create (no saved state). restoreSession clears it the first time, so
     * recreating the activity does not auto-connect again.
     */
    private var launchAutoConnect = false
    /**
     * Copied from VpnApp while connected, else 0. refreshTrafficStats subtracts it from
     * SystemClock.elapsedRealtime(), and 0 there shows an elapsed time of zero.
     */
    var connectedSinceMillis = 0L
    var loginLaunched = false
    var loginJustCompleted = false
    /** The pause timer. */
    var locationJob: Job? = null
    /** The endpoint lookup. */
    var connectionJob: Job? = null
    /**
     * Started at most once per connected period by updateConnectionUi, and cancelled and nulled as
     * soon as the state is not connected.
     */
    var statsJob: Job? = null
    /** Polls the VPN state after a pause. */
    var regionSearchJob: Job? = null
    /** Claimed once the battery prompt has been shown. */
    var pendingRefresh = false

    // The same members under the names some callers use.
    val vpnPrefs get() = repository
    val appPreferences get() = repository
    fun repository() = repository
    @JvmName("repositoryOf") fun getRepository() = repository
    @JvmName("repoOf") fun getRepo() = repository
    @JvmName("lastRegionOf") fun getLastRegion() = lastRegion
    /**
     * Delegated properties read and write the named field itself, so lastLocation and lastRegion
     * are one storage slot, and the same holds for the other pairs.
     */
    var lastLocation by this::lastRegion
    var pendingConnect by this::connectingRegion
    var activeConfig by this::activeConfigName
    var activeLocation by this::activeRegionOverride
    var noInternet by this::noInternetAccess
    var loginFlowStarted by this::loginLaunched
    val serverList get() = regions
    val currentLocation get() = regionMeta
    fun populateRegions(list: List<String>, meta: RegionsLoadResult?, scrollToTop: Boolean) = renderRegions(list, meta, scrollToTop)
    /** Takes the endpoint host of the WireGuard [config]. */
    @JvmName("setActiveRegionConfig") fun setActiveRegion(config: String) { activeConfigName = endpointHost(config) }
    suspend fun pauseVpn() = handleVpnStateChange()
    suspend fun autoConnectOnLaunchIfNeeded() = autoConnectOnLaunch()
    suspend fun connectWireGuardWithConfig(lease: LeaseCreateResult, profileName: String) = connectWithConfig(lease, profileName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Window insets, each view's clicks and the search listeners all go to shared listener
        // classes, told apart by the number passed in.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiCallbackListener<Any>(2))
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // On a cold start the quick-settings connect request is only recorded; onNewIntent acts on
        // it at once instead.
        pendingQsConnect = intent.getBooleanExtra(UnlockRunnable.EXTRA_QS_CONNECT, false)
        launchAutoConnect = savedInstanceState == null
        with(binding) {
            // Each view is paired with the action code its ToolbarClickListener uses; codes 1 and
            // 5 are not bound here.
            for ((view, action) in listOf(statusText to 0, buttonSearch to 2, buttonCloseSearch to 3, buttonSort to 4,
                toolbar to 6, stickyBar to 7, buttonConnectionOptions to 8, textLocation to 9, buttonPauseVpn to 10, connectButton to 11, buttonStartupPrefs to 12)) {
                view.setOnClickListener(ToolbarClickListener(this@MainActivity, action))
            }
            searchInput.addTextChangedListener(SearchTextWatcher(this@MainActivity, 0))
            searchInput.onFocusChangeListener = FocusChangeListener(this@MainActivity, 1)
            // The sticky bar listener gets a 96 dp threshold converted to pixels for the current
            // screen density.
            scrollView.viewTreeObserver.addOnScrollChangedListener(ScrollBarListener(scrollView, dpToPx(96f), this@MainActivity, stickyBar))
        }
        lifecycleScope.launch { ActivityLaunchWithLifecycle() }
        lifecycleScope.launch { observeLaunchStatus() }
        lifecycleScope.launch { collectOnLifecycleTask(VpnApp.getVpnApp(this@MainActivity)) }
        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the activity stops and starts again on
            // STARTED, so the current sort mode is delivered again after each return.
            repeatOnLifecycle(Lifecycle.State.STARTED) { repository.regionSortModeFlow.collect(UiStateCollector(this@MainActivity, 1)) }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // The battery prompt waits until the startup job has finished and is only shown to a
            // logged-in user; both run on every onStart.
            MainStartupJob(this@MainActivity).run()
            if (repo.isLoggedIn()) BatteryOptimizationPrompt(this@MainActivity).run()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { runInitialSetup() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The QS connect extra of a new intent is acted on at once through connectCheck.
        if (intent.getBooleanExtra(UnlockRunnable.EXTRA_QS_CONNECT, false)) lifecycleScope.launch { connectCheck() }
    }

    // ---- loading ----

    suspend fun loadServerList() {
        // Bookmarks are loaded before rendering because renderRegions picks the favorites cards
        // from availableRegions.
        loadRegionList()
        // A failed client-info call is ignored, and lastLatitude keeps its earlier value.
        repo.fetchClientInfo().onSuccess { lastLatitude = it.ip }
        repo.getRegions().fold(
            onSuccess = { renderRegions(it.regions.filterIsInstance<String>(), it, true) },
            onFailure = { binding.statusText.text = it.message ?: getString(R.string.generic_unknown_error) },
        )
        updateLocationText()
    }

    /** Reloads the bookmarks. */
    suspend fun loadRegionList() {
        // first() takes the stored value once; later changes are only seen on the next call.
        availableRegions = repository.favoriteRegionsFlow.first()
    }

    suspend fun updateServerLabel() {
        supportActionBar?.subtitle = repo.session.lastUsernameFlow.first()
    }

    suspend fun loadAccountName() {
        userName = repository.lastRegionFlow.first()
        autoConnectEnabled = repository.autoConnectFlow.first()
    }

    suspend fun refreshCurrentRegion() {
        // A blank stored region becomes null, so listOfNotNull in updateLocationText leaves it
        // out.
        lastRegion = repository.lastRegionFlow.first().ifBlank { null }
        activeRegion = lastRegion
        updateLocationText()
    }

    suspend fun restoreSession() {
        startupRoutine(this)
        if (launchAutoConnect) {
            launchAutoConnect = false
            // Auto-connect is checked only on the first restore after a fresh create, and only
            // when the stored preference is on.
            if (repository.autoConnectFlow.first()) autoConnectOnLaunch()
        }
    }

    suspend fun checkPauseAvailable() {
        vpnPaused = repository.isVpnPausedAsync()
        updateButtonColors()
    }

    /** The pause is over (it expired or the user resumed): reconnect with the last config. */
    suspend fun handleVpnStateChange() {
        val timer = locationJob
        locationJob = null
        // This may itself run inside the pause timer job. Cancelling that job would cancel the
        // code that is running, so only a different job is cancelled; the field is nulled in both
        // cases.
        if (timer != currentCoroutineContext()[Job]) timer?.cancel()
        vpnPaused = false
        // The tunnel is restarted before the region cards are enabled again and before the pause
        // state is read back.
        VpnServiceController.startVpnIfConfigured(this)
        setRegionsEnabled(true)
        checkPauseAvailable()
        updateConnectionUi(VpnApp.getVpnApp(this))
    }

    // ---- connect / disconnect ----

    fun onRegionSelected(region: String) {
        if (connecting) return
        // prepare returns an Intent only when the user has not yet granted VPN consent; the pick
        // is kept until the launcher reports back.
        VpnService.prepare(this)?.let {
            consentRegion = region
            return vpnConsentLauncher.launch(it)
        }
        // FASTEST resolves to the nearest region from regionMeta, else the first listed region.
        // With neither known it returns before connecting is set, so the pick is dropped.
        val name = if (region == FASTEST) regionMeta?.nearestRegion ?: regions.firstOrNull() ?: return else region
        // Set before the coroutine starts, so a second tap in the meantime returns at the guard
        // above.
        connecting = true
        connectingRegion = region
        lifecycleScope.launch {
            refreshRegions()
            checkName(name)
        }
    }

    suspend fun startConnecting(name: String) = ConnectVpnJob(this, name).run()

    suspend fun connectWithConfig(lease: LeaseCreateResult, profileName: String) {
        val app = VpnApp.getVpnApp(this)
        // The config and node key are stored before the tunnel is started; pauseTunnelAndBackend
        // later reads the stored config.
        repository.saveLastConnection(lease.config, profileName)
        repository.saveLastLeaseNode(profileName, lease.nodeKey.orEmpty())
        connectionStarted = true
        lastRegion = profileName
        activeRegion = profileName
        pendingRegionName = profileName
        // activeConfigName gets only the endpoint host taken from the config text, not the whole
        // config.
        setActiveRegion(lease.config)
        activeRegionOverride = ""
        // Clearing the runtime pause flag and cancelling the app's reconnect job before connecting
        // stops a pending reconnect from running alongside this connection.
        app.paused = false
        app.cancelTimer()
        TunnelController.connect(app, lease.config)
        updateConnectionUi(app)
        // The follow-up job runs after the tunnel was handed its config and the UI was redrawn.
        connectionJob = lifecycleScope.launch { regionLoadRoutine(this@MainActivity) }
        TileHelper.requestUpdate(this)
    }

    /** Connects to the auto-connect region (the last one, else the fastest) unless already connected. */
    suspend fun autoConnectOnLaunch() {
        if (VpnApp.getVpnApp(this).storeController.state.value is ConnectedState) return
        // A paused VPN is resumed through the pause-end path instead of starting a new connection.
        if (vpnPaused) return handleVpnStateChange()
        onRegionSelected(repository.lastRegionFlow.first().ifBlank { FASTEST })
    }

    suspend fun disconnectVpn() {
        VpnServiceController.stopVpnAndService(this)
        connectionStarted = false
        activeRegion = null
        lastRegion = null
        activeConfigName = ""
        activeRegionOverride = ""
        vpnPaused = false
        // Clears the stored resolved endpoint address.
        setStoredFlag("")
        setRegionsEnabled(true)
        updateConnectionUi(VpnApp.getVpnApp(this))
        refreshRegions()
    }

    /** Remembers the resolved endpoint address. */
    suspend fun setStoredFlag(value: String) = repository.saveLastVpnEndpointResolvedIp(value)

    // ---- views ----

    fun updateConnectionUi(app: VpnApp) = updateConnectionUi(app.storeController.state.value)

    fun updateConnectionUi(state: UiState) {
        val connected = state is ConnectedState
        binding.statusText.text = when {
            // Paused wins over connected, and an ErrorState shows its own message; every other
            // state reads as disconnected.
            vpnPaused -> getString(R.string.status_paused)
            connected -> getString(R.string.status_connected)
            state is ErrorState -> state.message
            else -> getString(R.string.status_disconnected)
        }
        connectedSinceMillis = if (connected) VpnApp.getVpnApp(this).connectedSinceMillis else 0L
        binding.columnVpnThroughput.isVisible = connected
        binding.textVpnStats.isVisible = connected
        // Polling runs only while connected; a second connected update does not start a second
        // poller.
        if (!connected) {
            statsJob?.cancel()
            statsJob = null
        } else if (statsJob == null) {
            statsJob = lifecycleScope.launch { pollStatus(this@MainActivity) }
        }
        updateButtonColors()
        updateLocationText()
        updateStatusBar()
    }

    fun updateButtonColors() {
        binding.buttonPauseVpn.setText(if (vpnPaused) R.string.main_resume else R.string.main_pause)
        // Enabled while paused, so the user can resume, or while connected, so the user can pause.
        binding.buttonPauseVpn.isEnabled = vpnPaused || VpnApp.getVpnApp(this).storeController.state.value is ConnectedState
    }

    fun updateLocationText() {
        val connected = VpnApp.getVpnApp(this).storeController.state.value is ConnectedState
        binding.textLocation.text = when {
            // Connected to "Oslo" with an override "x" gives "Oslo · x". With no region and a
            // blank override the text is empty, even when an IP is known.
            connected -> listOfNotNull(lastRegion, activeRegionOverride.ifBlank { null }).joinToString(" · ")
            lastLatitude.isNotBlank() -> getString(R.string.location_your_ip, lastLatitude)
            else -> ""
        }
    }

    /** Network callbacks arrive on a binder thread: both network views are then updated on the main thread. */
    fun updateOfflineBanner() {
        @Suppress("UNCHECKED_CAST")
        if (Looper.myLooper() != Looper.getMainLooper()) {
            lifecycleScope.launch(block = MainActivityInitAction(this, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // The banner shows when the checker finds no validated internet outside the VPN.
        binding.textOfflineBanner.isVisible = !UnderlyingInternetChecker.hasValidatedNonVpnInternet(this)
    }

    /** Warns when a VPN other than this app's tunnel carries the traffic. */
    fun updateOtherVpnWarning() {
        // Called off the main thread, this returns without touching any view.
        if (Looper.myLooper() != Looper.getMainLooper()) return
        val cm = getSystemService(ConnectivityManager::class.java)
        // The active network is checked for VPN transport; while this app's store reports
        // connected, the warning stays hidden.
        val vpnUp = cm?.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        binding.textOtherVpn.isVisible = vpnUp && VpnApp.getVpnApp(this).storeController.state.value !is ConnectedState
    }

    fun setRegionsEnabled(enabled: Boolean) {
        // Both lists are dimmed to half opacity while disabled, so the disabled cards look
        // different.
        for (card in binding.serverList.children + binding.favoritesList.children) {
            card.isEnabled = enabled
            card.alpha = if (enabled) 1f else 0.5f
        }
    }

    suspend fun refreshRegions() = refreshCardStates()

    fun refreshRegionsList() = renderRegions(regions, regionMeta, false)

    /** Builds the cards: the fastest server, then the regions by distance or name; bookmarked ones again on top. */
    fun renderRegions(list: List<String>, meta: RegionsLoadResult?, scrollToTop: Boolean) {
        regions = list
        regionMeta = meta
        // The distance sort pairs each name with distanceTo once, sorts the pairs and then drops
        // the numbers.
        val ordered = if (sortMode == "alphabetical") list.sortedWith(nameComparator) else
            list.map { Pair(it, distanceTo(it)) }.sortedWith(SortComparator(this, 0)).map { it.first }
        for (map in listOf(upKeyPrev, downKeyNext, buttonToCard, cardToButton)) map.clear()
        binding.serverList.removeAllViews()
        binding.favoritesList.removeAllViews()
        val cards = ArrayList<View>()
        // A bookmark matches a listed region without regard to case; bookmarks that match no
        // listed region get no card.
        for (name in ordered.filter { n -> availableRegions.any { it.equals(n, ignoreCase = true) } }) {
            cards += addCard(binding.favoritesList, name, name, 2)
        }
        // The fastest card comes only when the list is not empty, and it heads the server list.
        if (list.isNotEmpty()) cards += addCard(binding.serverList, FASTEST, getString(R.string.main_fastest), 0)
        for (name in ordered) cards += addCard(binding.serverList, name, name, 0)
        // Up and down links run through every card in the order added, across both lists. With
        // favorites [A] and list [A, B], the chain is A (favorite), fastest, A, B.
        cards.zipWithNext { a, b ->
            downKeyNext[a] = b
            upKeyPrev[b] = a
        }
        updateFavoritesVisibility()
        // Rebuilt cards start visible, so the current search text is applied to them again.
        filterRegions(binding.searchInput.text?.toString().orEmpty())
        if (scrollToTop) scrollRegionListToTop()
        lifecycleScope.launch { refreshRegions() }
    }

    /**
     * The tag holds the region name or the FASTEST sentinel; filterRegions reads it. The card
     * click uses kind and the bookmark button uses kind + 1, so favorites cards use 2 and 3 and
     * server cards use 0 and 1.
     */
    private fun addCard(parent: LinearLayout, tag: String, label: String, kind: Int): View {
        val card = layoutInflater.inflate(R.layout.item_region_card, parent, false) as MaterialCardView
        val favorite = card.findViewById<View>(R.id.btnToggleFavorite)
        card.tag = tag
        card.findViewById<TextView>(R.id.tvServerName).text = label
        card.findViewById<View>(R.id.cradioBolt).isVisible = tag == FASTEST
        card.setOnClickListener(ClickActionListener(this, tag, kind))
        favorite.setOnClickListener(ClickActionListener(this, tag, kind + 1))
        card.setOnKeyListener(DpadFocusListener(this))
        favorite.setOnKeyListener(DpadFocusListener(this))
        cardToButton[card] = favorite
        buttonToCard[favorite] = card
        parent.addView(card)
        return card
    }

    private fun distanceTo(region: String): Double {
        // Gives the squared distance in degrees, with longitude scaled by the cosine of the
        // client's latitude. At latitude 60, one degree east gives 0.5² = 0.25. A region with no
        // geo gets Double.MAX_VALUE, and with no client position every region gets 0.0.
        val geo = regionMeta?.regionGeo?.get(region) as? RegionGeo ?: return Double.MAX_VALUE
        val client = regionMeta?.clientGeo ?: return 0.0
        val dLng = (geo.lng - client.longitude) * cos(Math.toRadians(client.latitude))
        return (geo.lat - client.latitude).let { it * it } + dLng * dLng
    }

    suspend fun refreshTrafficStats() {
        val app = VpnApp.getVpnApp(this)
        if (app.storeController.state.value !is ConnectedState) return
        @Suppress("UNCHECKED_CAST")
        val stats = withContext(Dispatchers.IO, StatisticsCoroutine(app, null) as suspend CoroutineScope.() -> Statistics?) ?: return
        // Whole seconds since the connection began, shown as an elapsed time by DateUtils; with no
        // start time known it stays 0.
        val seconds = if (connectedSinceMillis > 0) (android.os.SystemClock.elapsedRealtime() - connectedSinceMillis) / 1000 else 0L
        binding.textVpnStats.text = getString(R.string.stats_format, Formatter.formatShortFileSize(this, stats.totalRx()),
            Formatter.formatShortFileSize(this, stats.totalTx()), DateUtils.formatElapsedTime(seconds))
    }

    fun updatePortForwardUi(enabled: Boolean, @Suppress("UNUSED_PARAMETER") detail: Any?) {
        binding.textPortForward.isVisible = enabled
    }

    fun updateStatusBar() {
        binding.textStickyStatus.text = binding.statusText.text
    }

    fun dpToPx(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    // ---- search ----

    fun filterRegions(query: String) {
        val q = query.trim()
        for (card in binding.serverList.children + binding.favoritesList.children) {
            val tag = card.tag as? String ?: continue
            // The fastest card shows only while the trimmed query is empty. Other cards match a
            // substring of their tag without regard to case, so "os" keeps "Oslo".
            card.isVisible = if (tag == FASTEST) q.isEmpty() else tag.contains(q, ignoreCase = true)
        }
    }

    fun hideRegionSearch() {
        // The layout is hidden first, so updateFavoritesVisibility already sees the search as
        // closed.
        binding.layoutRegionSearch.isVisible = false
        binding.searchInput.setText("")
        binding.searchInput.clearFocus()
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
        updateFavoritesVisibility()
        backPressedCallback.isEnabled = false
    }

    /**
     * Opening and closing goes through the search button's own click handler, so both paths behave
     * the same.
     */
    fun toggleRegionSearch() = ToolbarClickListener(this, 2).onClick(binding.buttonSearch)

    fun isRegionSearchActive() = binding.layoutRegionSearch.isVisible

    /** An empty search that loses focus closes. */
    fun updateRegionSearchVisibility() {
        if (isRegionSearchActive() && !binding.searchInput.hasFocus() && binding.searchInput.text.isNullOrEmpty()) hideRegionSearch()
    }

    fun updateFavoritesVisibility() {
        // The favorites section is hidden while a search is open or while it has no cards.
        binding.layoutFavorites.isVisible = binding.favoritesList.childCount > 0 && !isRegionSearchActive()
    }

    /** Bookmarks or un-bookmarks [region]. */
    fun searchRegion(region: String) {
        lifecycleScope.launch { removeListedItemTask(region) }
    }

    fun scrollRegionListToTop() = binding.scrollView.smoothScrollTo(0, 0)

    // ---- dialogs ----

    suspend fun showConnectionOptions() = ConnectionOptionsPopup(this).run()

    fun showStartupPrefs() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.startup_prefs_title)
            .setMessage(R.string.startup_prefs_message)
            .setPositiveButton(R.string.startup_prefs_reset) { _, _ -> lifecycleScope.launch { startupPrefsResetTask() } }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    suspend fun refreshNoticeDialog(dialog: Dialog, usernameText: TextView, noticeText: TextView, lastUsername: String) =
        StatusUpdateJob(this, dialog, usernameText, noticeText, lastUsername).run()

    companion object {
        // The sentinel is a card tag and a pick value that no real region name is expected to
        // match. autoConnectOnLaunch passes it when no last region is stored.
        private const val FASTEST = "__NORVALOR_FASTEST__"

        @JvmField
        val initialFlag = 0
        const val INITIAL_FLAG = 0

        @JvmStatic suspend fun loadServerList(activity: MainActivity) = activity.loadServerList()
        // This does the same as loadServerList; both call the instance method.
        @JvmStatic suspend fun loadServerListAndSyncVpnState(activity: MainActivity) = activity.loadServerList()
        @JvmStatic suspend fun refreshCurrentRegion(activity: MainActivity) = activity.refreshCurrentRegion()
        @JvmStatic suspend fun restoreSession(activity: MainActivity) = activity.restoreSession()
        @JvmStatic suspend fun clearSession(activity: MainActivity) = activity.repo.logout()
        @JvmStatic suspend fun updateServerLabel(activity: MainActivity) = activity.updateServerLabel()
        @JvmStatic suspend fun loadAccountName(activity: MainActivity) = activity.loadAccountName()
        @JvmStatic suspend fun refreshTrafficStatsIfNeeded(activity: MainActivity) = activity.refreshTrafficStats()

        /** The other pause menu's presets: [durationMs] null pauses until resumed. */
        @JvmStatic
        fun showDurationPicker(popup: PopupWindow, activity: MainActivity, durationMs: Long?) =
            applyPauseChoice(activity, popup, ((durationMs ?: 0L) / 60_000L).toInt())
    }
}
