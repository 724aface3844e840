/*
 * Inflates dialog_port_forward without a parent and keeps the port text field and the protocol
 * toggle group found once by ID.
 */
package com.norvalor.vpn.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.norvalor.vpn.R;

/** Binding of layout/dialog_port_forward.xml (the add/edit port-forward dialog). */
public final class PortForwardDialogBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Text entry for the port number.
     */
    public final TextInputEditText portInput;
    /**
     * Toggle group whose checked button picks the protocol.
     */
    public final MaterialButtonToggleGroup protoToggle;

    /**
     * Either field is null if its ID is absent from the layout.
     */
    private PortForwardDialogBinding(LinearLayout root) {
        this.root = root;
        portInput = ViewBindings.findChildViewById(root, R.id.portInput);
        protoToggle = ViewBindings.findChildViewById(root, R.id.protoToggle);
    }

    /**
     * The root stays detached, e.g. until it is set as a dialog's view.
     */
    public static PortForwardDialogBinding inflate(LayoutInflater inflater) {
        return new PortForwardDialogBinding((LinearLayout) inflater.inflate(R.layout.dialog_port_forward, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
