/*
 * Wraps an inflated app-row binding in a RecyclerView holder. The binding's root layout becomes
 * the item view, and the binding is kept for binding and row clicks.
 */
package app.vpn.tasks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.vpn.binding.AppItemBinding;

public final class AppRowHolder extends RecyclerView.ViewHolder {
    public final AppItemBinding binding;

    public AppRowHolder(AppItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
