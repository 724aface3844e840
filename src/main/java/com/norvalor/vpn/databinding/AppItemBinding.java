/*
 * Inflates activity_port_forward without a parent and keeps its toolbar, list, empty-state text
 * and add button in final fields found once by ID.
 */
package com.norvalor.vpn.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvalor.vpn.R;

/**
 * Binding of layout/activity_port_forward.xml (PortForwardActivity). Not the split-tunnel app row,
 * which is app.vpn.binding.AppItemBinding.
 */
public final class AppItemBinding implements ViewBinding {
    /**
     * Root of the port-forward screen; inflate fails with ClassCastException if the layout's root
     * is not a LinearLayout.
     */
    public final LinearLayout root;
    public final MaterialToolbar topAppBar;
    public final RecyclerView appsRecyclerView;
    /**
     * Text for the empty state, separate from the list.
     */
    public final TextView textPortForwardEmpty;
    public final FloatingActionButton addForwardButton;

    /**
     * An ID the layout lacks gives a null field, not an exception.
     */
    private AppItemBinding(LinearLayout root) {
        this.root = root;
        topAppBar = ViewBindings.findChildViewById(root, R.id.topAppBar);
        appsRecyclerView = ViewBindings.findChildViewById(root, R.id.appsRecyclerView);
        textPortForwardEmpty = ViewBindings.findChildViewById(root, R.id.textPortForwardEmpty);
        addForwardButton = ViewBindings.findChildViewById(root, R.id.addForwardButton);
    }

    /**
     * Detached inflation; the caller attaches the root.
     */
    public static AppItemBinding inflate(LayoutInflater inflater) {
        return new AppItemBinding((LinearLayout) inflater.inflate(R.layout.activity_port_forward, null, false));
    }

    /**
     * Returns the root created by inflate.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
