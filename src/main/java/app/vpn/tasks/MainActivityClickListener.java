/*
 * Click handler for buttons inside a MainActivity dialog, with the action fixed by the constructor
 * used. $r8$classId 0 opens one link from string resources and then dismisses the dialog. Id 1
 * opens another link, catching any failure, and then dismisses. Id 2 dismisses and asks for
 * confirmation, whose positive choice goes to MainActivityDialogClickListener with id 0.
 */
package app.vpn.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.R;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final AlertDialog f$1;

    public MainActivityClickListener(MainActivity mainActivity, AlertDialog dialog) {
        this.$r8$classId = 0;
        this.f$0 = mainActivity;
        this.f$1 = dialog;
    }

    public MainActivityClickListener(AlertDialog dialog, MainActivity mainActivity) {
        this.$r8$classId = 2;
        this.f$1 = dialog;
        this.f$0 = mainActivity;
    }

    public MainActivityClickListener(CoroutineScope scope, AlertDialog dialog, MainActivity mainActivity) {
        this.$r8$classId = 1;
        this.f$1 = dialog;
        this.f$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.f$0;
        AlertDialog dialog = this.f$1;
        switch (this.$r8$classId) {
            case 0:
                // If startActivity throws, the exception leaves onClick before dismiss runs.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.getString(2131755346))));
                dialog.dismiss();
                return;
            case 1:
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.getString(2131755347))));
                } catch (Throwable th) {
                    // The caught failure is wrapped and dropped, so the dialog is dismissed
                    // whether or not the link opened.
                    ResultKt.createFailure(th);
                }
                dialog.dismiss();
                return;
            default:
                // The first dialog is dismissed before the confirmation is built, so the two are
                // not shown together. The negative button has a null listener and only closes the
                // confirmation.
                dialog.dismiss();
                int i_1 = MainActivity.INITIAL_FLAG;
                // Asks for confirmation before going on.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
                builder.setTitle(R.string.cancel_subscription_title);
                builder.setMessage(R.string.cancel_subscription_message);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.cancel_subscription_confirm, new MainActivityDialogClickListener(mainActivity, 0));
                builder.show();
                return;
        }
    }

}
