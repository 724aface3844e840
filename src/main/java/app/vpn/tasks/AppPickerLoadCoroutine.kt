package app.vpn.tasks

import android.view.View
import com.norvalor.vpn.SplitTunnelAppPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Loads the saved split-tunnel settings and the app list into the picker. */
internal suspend fun SplitTunnelAppPickerActivity.loadAppPicker() {
    // includeSystem is the bypass (exclude) mode; when true the selection is seeded from the
    // bypass list, otherwise from the include-only list.
    val includeSystem = prefs.splitTunnelCheckedFlow.first()
    selectedPackages.addAll(
        if (includeSystem) prefs.splitTunnelBypassFlow.first() else prefs.splitTunnelIncludeFlow.first()
    )
    updateModeLabel(!includeSystem)

    // The list is built off the main thread; the progress view stays until it returns.
    val items = withContext(Dispatchers.Default) {
        loadInstalledApps(this@loadAppPicker)
    }
    binding.progress.visibility = View.GONE
    binding.appsRecyclerView.visibility = View.VISIBLE

    val persistedExclude = prefs.splitTunnelBypassFlow.first()
    val persistedInclude = prefs.splitTunnelIncludeFlow.first()
    val persistedPauseKill = prefs.splitTunnelCheckedFlow.first()

    // Snapshot of the stored values, in exclude, include, pause order.
    saveTask = VpnSettingsState(persistedExclude, persistedInclude, persistedPauseKill)

    val adapter = AppListAdapter(items, selectedPackages) { row, checked ->
        if (checked) selectedPackages.add(row.packageName) else selectedPackages.remove(row.packageName)
    }
    appListAdapter = adapter
    binding.appsRecyclerView.adapter = adapter
    // Reapplies text already in the search box; null text becomes an empty query.
    val query = binding.searchInput.text?.toString().orEmpty()
    adapter.filterRows(query)
    updateEmptyView(query)
}
