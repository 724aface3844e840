package app.vpn.tasks;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norvalor.vpn.PortForwardActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

import dialogbinding.PortForwardDialogBinding;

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
        // A null Editable is treated like empty input, which yields no port.
        Editable text = ((TextInputEditText) dialogBinding.portInput).getText();
        String input;
        if (text != null) {
            input = text.toString();
        } else {
            input = null;
        }
        Integer port = f3.k_2.s0(f3.d_2.a1(input == null ? "" : input).toString());
        // Only 1 through 65535 inclusive is accepted. A null parse result, 0, or 65536 shows the
        // error toast instead.
        if (port != null && port.intValue() >= 1 && port.intValue() <= 65535) {
            // Any checked button other than this id, including none checked, gives "tcp".
            String protocol = ((MaterialButtonToggleGroup) dialogBinding.protocolToggle).getCheckedButtonId() == 2131296378 ? "udp" : "tcp";
            // Saving runs on the activity's lifecycle scope, so it is cancelled if the activity is
            // destroyed first.
            h3.y_2.q(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new SavePortForwardCoroutine(activity, row, port, protocol, null), 3);
        } else {
            Toast.makeText(activity, 2131755289, 0).show();
        }
    }
}
