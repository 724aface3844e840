/*
 * Click handler for one port-forward row, with the action fixed at construction: 0 and 2 open the
 * edit dialog for the row, while 1 and every other value open the delete dialog through the
 * activity's static helper.
 */
package app.vpn.tasks;

import android.view.View;

import com.norvalor.vpn.PortForwardActivity;

public final class PortForwardRowClickListener implements View.OnClickListener {
    public final int action;
    public final PortForwardActivity activity;
    public final PortForwardUiRow row;

    public PortForwardRowClickListener(PortForwardActivity activity,
            PortForwardUiRow row, int value) {
        this.action = value;
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        PortForwardUiRow row = this.row;
        PortForwardActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.showEditDialog(row);
                return;
            case 1:
                PortForwardActivity.showDeleteDialog(activity, row);
                return;
            case 2:
                activity.showEditDialog(row);
                return;
            default:
                // Values outside 0 to 2 land here, so an unknown action deletes rather than doing
                // nothing.
                PortForwardActivity.showDeleteDialog(activity, row);
                return;
        }
    }
}
