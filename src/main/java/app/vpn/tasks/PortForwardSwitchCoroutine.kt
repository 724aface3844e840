/*
 * Loads the port forwards, stores their count in countRef and, unless stoppedRef is set, pushes
 * the derived enabled state to the repository and to the popup's switch. The class only narrows
 * its loosely typed refs by unchecked casts before calling the private function. The refs are
 * mutable holders that this code writes or reads.
 */
package app.vpn.tasks

import android.widget.CompoundButton
import android.widget.PopupWindow
import com.norvalor.vpn.MainActivity
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref

/** Loads the forwards when the options popup opens; [countRef] gets their number. */
@Suppress("UNCHECKED_CAST")
class PortForwardSwitchCoroutine(
    private val repository: VpnRepository,
    private val countRef: Ref.ObjectRef<Any?>,
    private val popup: PopupWindow,
    private val portSwitch: MaterialSwitch,
    private val stoppedRef: Ref.BooleanRef,
    private val activity: MainActivity,
    private val listenerRef: Ref.ObjectRef<KillSwitchCheckListener>,
) {
    /**
     * The casts are unchecked, so countRef must hold only an Int or null.
     */
    suspend fun run() = portForwardSwitch(repository, countRef as Ref.ObjectRef<Int?>, popup, portSwitch, stoppedRef, activity,
        listenerRef as Ref.ObjectRef<CompoundButton.OnCheckedChangeListener?>)
}

private suspend fun portForwardSwitch(
    repository: VpnRepository,
    countRef: Ref.ObjectRef<Int?>,
    popup: PopupWindow,
    portSwitch: MaterialSwitch,
    stoppedRef: Ref.BooleanRef,
    mainActivity: MainActivity,
    listenerRef: Ref.ObjectRef<CompoundButton.OnCheckedChangeListener?>
) {
    val result = repository.loadPortForwards()
    // A failed load returns silently, leaving countRef and the switch unchanged.
    val pair = result.getOrNull() ?: return
    val (list, wantEnabled) = pair
    countRef.element = list.size
    if (popup.isShowing) {
        portSwitch.isEnabled = list.isNotEmpty()
    }
    // The count and the switch's enabled flag are written even when stopped; only the state
    // changes below are skipped.
    if (stoppedRef.element) return

    // Port forwarding is on only when at least one forward exists and the user opted in.
    val desiredKillSwitch = list.isNotEmpty() && wantEnabled
    mainActivity.repository.setPortForwardingEnabled(desiredKillSwitch)


    if (popup.isShowing) {
        // The listener is detached while isChecked is set, so this programmatic change does not
        // fire it. listenerRef must be set by now, or this throws.
        portSwitch.setOnCheckedChangeListener(null)
        portSwitch.isChecked = desiredKillSwitch
        portSwitch.setOnCheckedChangeListener(
            listenerRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property portForwardListener has not been initialized")
        )
    }

    // Port forwarding is reported on but no forwards exist: switch it off.
    if (list.isEmpty() && wantEnabled) {
        repository.setPortForwardEnabled(false)
    }
}
