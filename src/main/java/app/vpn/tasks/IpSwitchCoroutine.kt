/*
 * Applies a change of the save-IP switch to stored preferences. Unchecking clears the enabled flag
 * and removes the saved node key and region, with no other checks. Checking saves the last region
 * and the current lease node key only if four things hold: the tunnel state is connected, a last
 * region exists, it equals the lease's stored region, and a node key exists. When those checks
 * fail, the switch is put back to off, with its listener detached and reattached around the
 * change, and a toast says why.
 */
package app.vpn.tasks

import android.widget.CompoundButton
import android.widget.Toast
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.datastore.recent.AppPreferences
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.first

suspend fun ipSwitch(
    checked: Boolean,
    activity: MainActivity,
    switchRef: MaterialSwitch,
    saveIpListenerRef: ObjectRef<CompoundButton.OnCheckedChangeListener?>,
) {
    val repo: AppPreferences = activity.getRepo()
    if (!checked) {
        repo.dataStore.edit { prefs: MutablePreferences ->
            prefs[AppPreferences.saveIpEnabled] = false
            prefs.remove(AppPreferences.saveIpNodeKey)
            prefs.remove(AppPreferences.saveIpRegion)
        }
        return
    }

    val app: VpnApp = VpnConnector.getVpnApp(activity)
    val isConnected: Boolean = app.storeController.state.value is ConnectedState
    val regionCode: String = activity.getLastRegion()?.trim().orEmpty()
    val storedRegion: String = repo.leaseNodeRegionFlow.first()
    val existingIp: String = repo.leaseNodeKeyFlow.first()
    val canSaveIp: Boolean = isConnected && regionCode.isNotEmpty() && storedRegion == regionCode && existingIp.isNotBlank()

    if (!canSaveIp) {
        // The listener is detached so that setting the switch from code does not call this handler
        // again. The ref must already hold the listener, otherwise the next step throws.
        switchRef.setOnCheckedChangeListener(null)
        switchRef.isChecked = false
        val listener: CompoundButton.OnCheckedChangeListener = saveIpListenerRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property saveIpListener has not been initialized")
        switchRef.setOnCheckedChangeListener(listener)
        // The need-VPN message is shown when there is no connection or no region. Otherwise the
        // region differs from the lease's region or the key is blank, which gives the need-region
        // message.
        val msgRes = if (!isConnected || regionCode.isEmpty()) R.string.save_ip_need_vpn else R.string.save_ip_need_region
        Toast.makeText(activity, msgRes, Toast.LENGTH_SHORT).show()
        return
    }

    val regionTrimmed = regionCode.trim()
    val ipTrimmed = existingIp.trim()
    if (regionTrimmed.isNotEmpty() && ipTrimmed.isNotEmpty()) {
        repo.dataStore.edit { prefs: MutablePreferences ->
            prefs[AppPreferences.saveIpEnabled] = true
            prefs[AppPreferences.saveIpRegion] = regionTrimmed
            prefs[AppPreferences.saveIpNodeKey] = ipTrimmed

        }
    }
}
