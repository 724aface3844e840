package app.vpn.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvalor.vpn.MainActivity;

/**
 * $r8$classId is fixed by the constructor used: 0, 1 (its scope argument is not stored) or 2, and
 * picks the branch.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final h.f_2 f$1;

    public MainActivityClickListener(MainActivity mainActivity, h.f_2 dialog) {
        this.$r8$classId = 0;
        this.f$0 = mainActivity;
        this.f$1 = dialog;
    }

    public MainActivityClickListener(h.f_2 dialog, MainActivity mainActivity) {
        this.$r8$classId = 2;
        this.f$1 = dialog;
        this.f$0 = mainActivity;
    }

    public MainActivityClickListener(h3.w_2 scope, h.f_2 dialog, MainActivity mainActivity) {
        this.$r8$classId = 1;
        this.f$1 = dialog;
        this.f$0 = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.f$0;
        h.f_2 dialog = this.f$1;
        switch (this.$r8$classId) {
            case 0:
                // Unlike case 1, an exception from startActivity propagates here and the dialog is
                // not dismissed.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.getString(2131755346))));
                dialog.dismiss();
                return;
            case 1:
                try {
                    // A failure to open the link goes to V1.D_2.t, and the dialog is still
                    // dismissed.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainActivity.getString(2131755347))));
                } catch (Throwable th) {
                    V1.D_2.t(th);
                }
                dialog.dismiss();
                return;
            default:
                // The current dialog closes before the confirmation opens; its positive button
                // goes to MainActivityDialogClickListener with code 0.
                dialog.dismiss();
                int i_1 = MainActivity.INITIAL_FLAG;
                // Asks for confirmation before going on.
                e1.b_2 builder = new e1.b_2(mainActivity);
                builder.g(2131755143);
                h.b_2 params = (h.b_2) builder.m;
                params.f = params.a.getText(2131755142);
                builder.e(android.R.string.cancel);
                builder.f(2131755043, new MainActivityDialogClickListener(mainActivity, 0));
                builder.c();
                return;
        }
    }

}
