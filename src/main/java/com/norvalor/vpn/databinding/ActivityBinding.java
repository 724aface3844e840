/*
 * Inflates activity_split_tunnel without a parent, casts its root to LinearLayout and looks up
 * each child view by ID once, keeping them in final fields for the activity to use.
 */
package com.norvalor.vpn.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.norvalor.vpn.R;

/** Binding of layout/activity_split_tunnel.xml (the split-tunnel app picker). */
public final class ActivityBinding implements ViewBinding {
    /**
     * The inflated root, also returned by getRoot.
     */
    public final LinearLayout root;
    public final MaterialToolbar appTopToolbar;
    public final MaterialAutoCompleteTextView modeDropdown;
    public final TextView statusBar;
    public final TextInputEditText searchInput;
    public final ProgressBar progress;
    public final RecyclerView appsRecyclerView;
    public final TextView textSplitTunnelSearchEmpty;

    /**
     * Searches the root's view tree for each ID; ViewBindings.findChildViewById returns null
     * instead of throwing when an ID is absent, so a missing view shows up as a null field.
     */
    private ActivityBinding(LinearLayout root) {
        this.root = root;
        appTopToolbar = ViewBindings.findChildViewById(root, R.id.appTopToolbar);
        modeDropdown = ViewBindings.findChildViewById(root, R.id.modeDropdown);
        statusBar = ViewBindings.findChildViewById(root, R.id.statusBar);
        searchInput = ViewBindings.findChildViewById(root, R.id.searchInput);
        progress = ViewBindings.findChildViewById(root, R.id.progress);
        appsRecyclerView = ViewBindings.findChildViewById(root, R.id.appsRecyclerView);
        textSplitTunnelSearchEmpty = ViewBindings.findChildViewById(root, R.id.textSplitTunnelSearchEmpty);
    }

    /**
     * Passing a null parent with attachToRoot false leaves the root detached, so the caller must
     * add it, e.g. through setContentView; a root that is not a LinearLayout fails the cast with
     * ClassCastException.
     */
    public static ActivityBinding inflate(LayoutInflater inflater) {
        return new ActivityBinding((LinearLayout) inflater.inflate(R.layout.activity_split_tunnel, null, false));
    }

    /**
     * Narrowed return type, so callers get the LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
