package app.vpn.tasks;

import android.content.DialogInterface;

import app.databinding.ActivityMainBinding;

import com.norvalor.vpn.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final h3.X_2 job;
    public final MainActivity activity;

    public DialogDismissListener(h3.n0_2 n0Job, MainActivity mainActivity) {
        this.job = n0Job;
        this.activity = mainActivity;
    }

    // Cancels the pending job and makes the view clickable again.
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, so the job is cancelled and triggerView becomes clickable again
        // however the dialog closed.
        this.job.a(null);
        ActivityMainBinding binding = this.activity.binding;
        if (binding != null) {
            binding.triggerView.setClickable(true);
        } else {
            P1.i.h("binding");
            throw null;
        }
    }
}
