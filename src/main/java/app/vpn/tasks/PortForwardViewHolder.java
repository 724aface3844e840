package app.vpn.tasks;

import com.google.android.material.card.MaterialCardView;

import itembinding.PortForwardItemBinding;

public final class PortForwardViewHolder extends m0.Y_2 {

    public final PortForwardItemBinding binding;

    /**
     * binding.card is the view handed to the superclass; the binding is kept for filling rows.
     */
    public PortForwardViewHolder(PortForwardItemBinding binding) {
        super((MaterialCardView) binding.card);
        this.binding = binding;
    }
}
