/*
 * Lets the user choose apps for split tunnelling in one of two modes, an allow-list of included
 * apps or a list of apps that bypass the tunnel, with search over the list. The chosen package
 * names live in selectedPackages. Switching mode stores them in AppPreferences, loads the other
 * mode's list and rebinds the rows. Dropdown, search, focus and back events go to listener objects
 * built with this activity. When the screen stops for a reason other than a configuration change
 * and saveTask is set, the selection is saved and vpnRestart runs on the application's scope.
 */
package com.norvalor.vpn

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvalor.vpn.databinding.ActivityBinding
import app.datastore.recent.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.vpn.tasks.ActionRunner
import app.vpn.tasks.AppListAdapter
import app.vpn.tasks.loadAppPicker
import app.vpn.tasks.FocusChangeListener
import app.vpn.tasks.PickerInsetsListener
import app.vpn.tasks.PickerItemClickListener
import app.vpn.tasks.PickerOpenSnapshot
import app.vpn.tasks.SearchTextWatcher
import app.vpn.tasks.saveSplitTunnelApps
import app.vpn.tasks.vpnRestart
import java.util.LinkedHashSet

class SplitTunnelAppPickerActivity : AppCompatActivity() {

    companion object {
        const val INITIAL_FLAG = 0

        @JvmStatic
        suspend fun saveModeAndReload(activity: SplitTunnelAppPickerActivity, newMode: Boolean) {
            // The current mode is the inverse of the stored checked flag, read once from the flow;
            // if it already equals newMode, nothing is saved or reloaded.
            val existing = !activity.prefs.splitTunnelCheckedFlow.first()
            if (existing == newMode) {
                return
            }

            // Store the current selection under the mode that is being left, then switch modes.
            activity.prefs.setSplitTunnelApps(!existing, activity.selectedPackages.toSet())
            activity.prefs.setAllowListMode(newMode)
            // The set is cleared and refilled in place: true loads the include list, false the
            // bypass list.
            activity.selectedPackages.clear()
            activity.selectedPackages.addAll(if (newMode) activity.prefs.splitTunnelIncludeFlow.first() else activity.prefs.splitTunnelBypassFlow.first())

            activity.updateModeLabel(newMode)
            val query = activity.binding.searchInput.text?.toString().orEmpty()
            val adapter = activity.appListAdapter
            // Before the app list has loaded appListAdapter is null, so only the RecyclerView's
            // adapter, if one is set, is refreshed.
            if (adapter != null) {
                adapter.filterRows(query)
                // filterRows skips an unchanged query, so the rows are rebound for the new selection here.
                adapter.notifyDataSetChanged()
                activity.updateEmptyView(query)
            } else {
                activity.binding.appsRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    lateinit var binding: ActivityBinding
    lateinit var prefs: AppPreferences

    /**
     * Keeps insertion order and drops duplicates; saves use a toSet copy, so later edits don't
     * change what was stored.
     */
    val selectedPackages = LinkedHashSet<String>()
    @JvmField var appListAdapter: AppListAdapter? = null
    /**
     * onStop saves and restarts only while this is non-null, and passes it to vpnRestart.
     */
    var saveTask: PickerOpenSnapshot? = null

    /**
     * Registered in onCreate with this activity as lifecycle owner, so the dispatcher removes it
     * when the activity is destroyed.
     */
    @JvmField val backCallback = ActionRunner(this, 1)
    /**
     * Assigned in onCreate; calling updateModeLabel before that throws because the property is
     * lateinit.
     */
    lateinit var modeOptionLabels: List<String>

    fun updateModeLabel(mode: Boolean) {
        // true picks index 0 and the allow-list status text, false picks index 1 and the exclude
        // text. Passing false to setText keeps the dropdown from filtering its options down to
        // that label.
        val label = modeOptionLabels[if (mode) 0 else 1]
        binding.modeDropdown.setText(label, false)
        binding.statusBar.setText(if (mode) R.string.select_fragment_mode else R.string.exclude_fragment_mode)
    }

    /**
     * True while the field has focus, even when empty, or whenever it holds any text.
     */
    fun hasSearchText(): Boolean = binding.searchInput.hasFocus() || !binding.searchInput.text.isNullOrEmpty()

    fun updateEmptyView(query: String) {
        val adapter = appListAdapter ?: return
        val emptyText = binding.textSplitTunnelSearchEmpty
        // The empty message shows only for a non-blank query with no visible rows; a query of only
        // spaces hides it even when nothing matches.
        emptyText.visibility = if (query.trim().isEmpty() || adapter.visibleRows.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appTopToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        prefs = AppPreferences(this)

        // Taken from the inflated layout before the insets listener is attached, so the listener
        // starts from the layout's own height and padding.
        val barHeight = binding.appTopToolbar.layoutParams.height
        val listBottomPadding = binding.appsRecyclerView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, PickerInsetsListener(this, barHeight, listBottomPadding))
        binding.appsRecyclerView.layoutManager = LinearLayoutManager(this)

        // Index 0 is the allow-list mode, index 1 the exclude mode.
        modeOptionLabels = listOf(
            getString(R.string.mode_option_selected),
            getString(R.string.mode_option_excluded)
        )

        val adapter = ArrayAdapter(this, R.layout.list_item_mode, android.R.id.text1, modeOptionLabels)
        binding.modeDropdown.setAdapter(adapter)
        binding.modeDropdown.setOnItemClickListener(PickerItemClickListener(this))

        binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 1))
        binding.searchInput.setOnFocusChangeListener(FocusChangeListener(this, 2))
        onBackPressedDispatcher.addCallback(this, backCallback)

        lifecycleScope.launch {
            // The list loads on lifecycleScope and is cancelled if the activity is destroyed
            // first.
            loadAppPicker()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button goes through the back dispatcher, so it runs the same
                // backCallback as the back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop caused by rotation or another configuration change skips the save, since the
        // activity is recreated right after.
        if (isChangingConfigurations) return
        val task = saveTask ?: return

        // Launched on the application's scope so the work outlives this activity.
        // The choice is stored first, so the restart check sees it.
        val appContext = applicationContext
        // The set is copied here before launching, so later changes to selectedPackages don't
        // affect the save.
        val selected = selectedPackages.toSet()
        VpnApp.getVpnApp(appContext).scope.launch { saveSplitTunnelApps(this@SplitTunnelAppPickerActivity, selected); vpnRestart(appContext, task) }
    }
}
