/*
 * Click handler shared by buttons of the port-forward screen, told apart by the action fixed at
 * construction: 0 triggers the back-press dispatcher, and any other value opens the edit dialog
 * with no row unless the list is full.
 */
package app.vpn.tasks;

import android.view.View;
import android.widget.Toast;

import com.norvalor.vpn.PortForwardActivity;

public final class PortForwardClickListener implements View.OnClickListener {
    public final int action;
    public final PortForwardActivity activity;

    public PortForwardClickListener(PortForwardActivity activity, int value) {
        this.action = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PortForwardActivity activity = this.activity;
        // Action 0 goes back; any other value tries to open the add dialog.
        switch (this.action) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                // At most 10 rules may be added
                if (activity.items.size() >= 10) {
                    Toast.makeText(activity, 2131755292, 0).show();
                } else {
                    activity.showEditDialog(null);
                }
                return;
        }
    }
}
