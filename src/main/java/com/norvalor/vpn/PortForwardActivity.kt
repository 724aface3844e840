/*
 * Shows a list of port forwards, with dialogs to add, edit or delete one, and a header built from
 * the VPN state. onCreate sets up the toolbar, insets, list adapter and floating button. It then
 * starts two coroutines on the activity's lifecycle scope: one collects port-forward state from
 * the app object, the other reloads the forwards. Helper classes such as the adapter, the
 * listeners and the reload job are built with the activity itself. @JvmField exposes its fields as
 * plain public fields.
 */
package com.norvalor.vpn

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvalor.vpn.databinding.AppItemBinding
import com.norvalor.vpn.databinding.PortForwardDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.datastore.recent.AppPreferences
import kotlinx.coroutines.launch
import app.vpn.tasks.PortForwardAddDialogListener
import app.vpn.tasks.PortForwardAdapter
import app.vpn.tasks.PortForwardClickListener
import app.vpn.tasks.PortForwardDeleteDialogListener
import app.vpn.tasks.PortForwardInsetsListener
import app.vpn.tasks.PortForwardReloadJob
import app.vpn.tasks.PortForwardUiRow
import app.vpn.tasks.PortForwardConfigCheck
import app.vpn.tasks.UiState
import app.vpn.tasks.UiStateCollector
import app.vpn.tasks.collectPortForwardState
import java.util.ArrayList

class PortForwardActivity : AppCompatActivity() {

    companion object {
        private const val DEFAULT_INDEX = 0

        @JvmStatic
        fun showDeleteDialog(activity: PortForwardActivity, row: PortForwardUiRow) {
            // The message is the public-port label, a colon and the row's port, so port 8080 reads
            // as the label followed by ": 8080". The cancel button has a null listener, so it only
            // dismisses the dialog.
            val builder = MaterialAlertDialogBuilder(activity).apply {
                setTitle(R.string.port_forward_delete)
                setMessage(activity.getString(R.string.port_forward_public_port) + ": " + row.publicPort)
                setNegativeButton(android.R.string.cancel, null)
                setPositiveButton(R.string.port_forward_delete, PortForwardDeleteDialogListener(activity, row))
            }
            builder.show()
        }
    }

    lateinit var binding: AppItemBinding
    lateinit var vpnPrefs: AppPreferences

    @JvmField val items = ArrayList<PortForwardUiRow>()
    @JvmField var connected = false
    @JvmField var serverHost = ""
    @JvmField var peerId = ""

    /**
     * Created once with the activity; as an inner class it keeps a reference to this activity,
     * which it passes to PortForwardConfigCheck.
     */
    val mPortForwardState = PortForwardState()

    /** Builds the header (detail mode, title, address) from the VPN state, lease region, config and Save-IP. */
    inner class PortForwardState {
        // The cast is unchecked, and the call reorders the arguments: saveIp goes second and
        // leaseRegion last, unlike this method's own parameter order.
        @Suppress("UNCHECKED_CAST")
        suspend fun buildFromState(state: UiState, leaseRegion: String, wgConfig: String, saveIp: Boolean) =
            (PortForwardConfigCheck(this@PortForwardActivity, null) as suspend (UiState, Boolean, String, String) -> Triple<Boolean, String, String>)
                .invoke(state, saveIp, wgConfig, leaseRegion)
    }

    /**
     * Emits the header triple through a UiStateCollector built with this activity and the integer
     * 2; it suspends, so it must be called from a coroutine.
     */
    suspend fun updatePortForwardContent(state: Triple<Boolean, String, String>) = UiStateCollector(this, 2).emit(state)

    fun loadForwards() {
        // Runs on lifecycleScope, so the reload is cancelled if the activity is destroyed; each
        // call starts a separate job.
        lifecycleScope.launch {
            PortForwardReloadJob(this@PortForwardActivity).run()
        }
    }

    fun showEditDialog(existing: PortForwardUiRow?) {
        val dialogBinding = PortForwardDialogBinding.inflate(layoutInflater)
        // With no existing row the port field starts empty.
        dialogBinding.portInput.setText(existing?.internalPort?.toString() ?: "")
        // The nullable equals treats a null row or null protocol as not UDP, so TCP is checked:
        // "UDP" or "udp" selects UDP, anything else selects TCP.
        if ((existing?.protocol).equals("udp", ignoreCase = true)) {
            dialogBinding.protoToggle.check(R.id.proto_udp)
        } else {
            dialogBinding.protoToggle.check(R.id.proto_tcp)
        }

        MaterialAlertDialogBuilder(this).apply {
            // A null row means add, otherwise edit; the save listener gets the dialog binding and
            // the row, which is null for a new forward.
            setTitle(if (existing == null) R.string.port_forward_add else R.string.port_forward_edit)
            setView(dialogBinding.root)
            setNegativeButton(android.R.string.cancel, null)
            setPositiveButton(R.string.save, PortForwardAddDialogListener(dialogBinding, this@PortForwardActivity, existing))
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the binding is inflated before it is
        // set as the content view.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = AppItemBinding.inflate(layoutInflater)
        vpnPrefs = AppPreferences(this)
        setContentView(binding.root)

        setSupportActionBar(binding.topAppBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // The navigation icon and the add button share one listener class, told apart by the
        // integer DEFAULT_INDEX 0 here and 1 below.
        binding.topAppBar.setNavigationOnClickListener(PortForwardClickListener(this, DEFAULT_INDEX))

        // These base sizes are read from the inflated layout before the insets listener is
        // registered, so the listener receives the layout's own values.
        val barHeight = binding.topAppBar.layoutParams.height
        val barBottomPadding = binding.appsRecyclerView.paddingBottom
        val fabMargins = (binding.addForwardButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            PortForwardInsetsListener(this, barHeight, barBottomPadding, fabMargins)
        )

        binding.appsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.appsRecyclerView.adapter = PortForwardAdapter(this)
        binding.addForwardButton.setOnClickListener(PortForwardClickListener(this, 1))

        val app = VpnApp.getVpnApp(this)
        lifecycleScope.launch {
            collectPortForwardState(this@PortForwardActivity, app)
        }

        // The first load starts only after the adapter and the state collector are in place.
        loadForwards()
    }
}
