/*
 * Dialog button handler that opens a URL taken from a string resource using an ACTION_VIEW intent.
 * The kind fixed at construction picks the resource: 0 uses one string and every other value uses
 * the other.
 */
package app.vpn.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvalor.vpn.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    /**
     * One class serves two buttons; the which argument of onClick is ignored, so kind alone
     * decides the target.
     */
    public LoginDialogClickListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LoginActivity loginActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int flag = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The URL text comes from resources, and startActivity throws
                // ActivityNotFoundException when no installed app can handle the intent.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginActivity.getString(2131755346)));
                loginActivity.startActivity(intent);
                break;
            }
            default: {
                int flag = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginActivity.getString(2131755348)));
                loginActivity.startActivity(intent);
                break;
            }
        }
    }
}
