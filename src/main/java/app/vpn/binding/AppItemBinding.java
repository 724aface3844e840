/*
 * Keeps the checkbox, icon, name and package views of one app row as final fields set by the
 * constructor. getRoot hands back the LinearLayout that holds them.
 */
package app.vpn.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of layout/item_app.xml (a row of the split-tunnel app list); AppListAdapter looks the views up. */
public final class AppItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final CheckBox chkApp;
    public final ImageView ic;
    public final TextView txtName;
    public final TextView txtPkg;

    /**
     * txtName and txtPkg share a type, so swapped arguments still compile.
     */
    public AppItemBinding(LinearLayout root, CheckBox chkApp, ImageView ic, TextView txtName, TextView txtPkg) {
        this.root = root;
        this.chkApp = chkApp;
        this.ic = ic;
        this.txtName = txtName;
        this.txtPkg = txtPkg;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
