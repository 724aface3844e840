/*
 * Dismiss handler that ties a dialog to a coroutine job: closing the dialog in any way cancels the
 * job and makes the main activity's trigger view clickable again.
 */
package app.vpn.tasks;

import android.content.DialogInterface;

import com.norvalor.vpn.databinding.ActivityMainBinding;

import com.norvalor.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Job job;
    public final MainActivity activity;

    public DialogDismissListener(Job n0Job, MainActivity mainActivity) {
        this.job = n0Job;
        this.activity = mainActivity;
    }

    // Cancels the pending job and makes the view clickable again.
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Cancellation runs before the binding check, so the job is cancelled even when binding is
        // unset and the handler then throws.
        this.job.cancel((java.util.concurrent.CancellationException) null);
        ActivityMainBinding binding = this.activity.binding;
        if (binding != null) {
            binding.triggerView.setClickable(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
