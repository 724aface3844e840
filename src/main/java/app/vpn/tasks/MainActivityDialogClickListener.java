/*
 * Handles a dialog button by opening the subscription page in whatever app handles a view intent.
 * The page's address comes from a string resource.
 */
package app.vpn.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.R;

/** Positive button of MainActivityClickListener's confirmation (kind 0): opens the subscription page. */
public final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainActivityDialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The address is read and parsed on each tap, so a locale-specific string resource applies
        // without rebuilding the listener.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_manage_subscription))));
    }
}
