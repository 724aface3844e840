/*
 * RecyclerView holder for one port-forward item: the binding's card becomes the item's root view,
 * and the binding is kept so the adapter can reach the item's child views.
 */
package app.vpn.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.PortForwardItemBinding;

public final class PortForwardViewHolder extends RecyclerView.ViewHolder {

    public final PortForwardItemBinding binding;

    public PortForwardViewHolder(PortForwardItemBinding binding) {
        super((MaterialCardView) binding.card);
        this.binding = binding;
    }
}
