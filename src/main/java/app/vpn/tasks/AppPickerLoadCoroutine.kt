package app.vpn.tasks

import android.view.View
import com.norvalor.vpn.SplitTunnelAppPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Loads the saved split-tunnel settings and the app list into the picker. */
private suspend fun SplitTunnelAppPickerActivity.loadAppPicker() {
    // includeSystem comes from vpnPauseKindFlow; when true the selection is seeded from
    // favoriteRegionsFlow, otherwise from regionSortModeFlow.
    val includeSystem = prefs.vpnPauseKindFlow.first()
    selectedPackages.addAll(
        if (includeSystem) prefs.favoriteRegionsFlow.first() else prefs.regionSortModeFlow.first()
    )
    updateModeLabel(withSystemApps = includeSystem)

    // The list is built off the main thread; the progress view stays until it returns.
    val items = withContext(Dispatchers.Default) {
        AppListLoader(this@loadAppPicker)
    }
    binding.progress.visibility = View.GONE
    binding.recycler.visibility = View.VISIBLE

    val persistedExclude = prefs.favoriteRegionsFlow.first()
    val persistedInclude = prefs.regionSortModeFlow.first()
    val persistedPauseKill = prefs.vpnPauseKindFlow.first()
    // Snapshot of the stored values, in exclude, include, pause order.
    saveTask = VpnSettingsState(persistedExclude, persistedInclude, persistedPauseKill)

    val adapter = AppListAdapter(items, selectedPackages) { row, checked ->
        if (checked) selectedPackages.add(row.packageName) else selectedPackages.remove(row.packageName)
    }
    appListAdapter = adapter
    binding.recycler.adapter = adapter
    // Reapplies text already in the search box; null text becomes an empty query.
    val query = binding.searchInput.text?.toString().orEmpty()
    adapter.filterRows(query)
    updateEmptyView(query)
}
