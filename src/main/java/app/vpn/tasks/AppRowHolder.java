package app.vpn.tasks;

import android.widget.LinearLayout;

import app.vpn.binding.AppItemBinding;

public final class AppRowHolder extends m0.Y_2 {
    public final AppItemBinding binding;

    public AppRowHolder(AppItemBinding binding) {
        super((LinearLayout) binding.root);
        // The binding's root LinearLayout becomes the item view; children stay reachable through
        // binding.
        this.binding = binding;
    }
}
