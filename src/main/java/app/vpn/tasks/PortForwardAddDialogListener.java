/*
 * Confirm handler for the port dialog: it reads the port field, trims and parses it, and accepts
 * only whole numbers from 1 to 65535. A valid port is paired with udp when the UDP toggle is
 * checked and tcp otherwise, and a PortForwardTask for the bound row runs on the activity's
 * lifecycle scope; any other input shows a short toast instead.
 */
package app.vpn.tasks;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.norvalor.vpn.PortForwardActivity;
import com.norvalor.vpn.R;
import com.google.android.material.textfield.TextInputEditText;

import com.norvalor.vpn.databinding.PortForwardDialogBinding;

public final class PortForwardAddDialogListener implements DialogInterface.OnClickListener {

    public final PortForwardDialogBinding dialogBinding;
    public final PortForwardActivity activity;
    public final PortForwardUiRow row;

    public PortForwardAddDialogListener(PortForwardDialogBinding dialogBinding,
            PortForwardActivity activity, PortForwardUiRow row) {
        this.dialogBinding = dialogBinding;
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PortForwardDialogBinding dialogBinding = this.dialogBinding;
        PortForwardActivity activity = this.activity;
        Editable text = ((TextInputEditText) dialogBinding.portInput).getText();
        String input;
        if (text != null) {
            input = text.toString();
        } else {
            input = null;
        }
        // Null text counts as empty; "" and "8o" give null, " 8080 " gives 8080, and "70000"
        // parses but fails the range check below.
        Integer port = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) (input == null ? "" : input)).toString());
        if (port != null && port.intValue() >= 1 && port.intValue() <= 65535) {
            // Any checked id other than the UDP button, including none (-1), selects tcp.
            String protocol = dialogBinding.protoToggle.getCheckedButtonId() == R.id.proto_udp ? "udp" : "tcp";
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new PortForwardTask(activity, row, port, protocol).run(cont));
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, 2131755289, 0).show();
        }
    }
}
