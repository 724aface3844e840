/*
 * Confirm handler of the delete dialog for one port-forward row: it checks whether the activity
 * holds exactly one item, then launches DeletePortForwardCoroutine for that row on the activity's
 * lifecycle scope with that flag.
 */
package app.vpn.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.norvalor.vpn.PortForwardActivity;

public final class PortForwardDeleteDialogListener implements DialogInterface.OnClickListener {

    public final PortForwardActivity activity;
    public final PortForwardUiRow row;

    public PortForwardDeleteDialogListener(PortForwardActivity activity, PortForwardUiRow row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PortForwardActivity activity = this.activity;
        PortForwardUiRow row = this.row;
        // Taken on the click thread before launch, so the count reflects the list as the user
        // confirmed it, not after the deletion runs.
        boolean isLastRule = activity.items.size() == 1;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DeletePortForwardCoroutine(activity, row, isLastRule).run(scope, cont));
    }
}
