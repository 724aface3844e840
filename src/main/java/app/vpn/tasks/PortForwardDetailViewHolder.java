package app.vpn.tasks;

import app.databinding.ActivityBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holder for the detailed port-forward card, whose item view is the binding's root card.
 */
public final class PortForwardDetailViewHolder extends m0.Y_2 {
    public final ActivityBinding binding;

    public PortForwardDetailViewHolder(ActivityBinding activityBinding) {
        super((MaterialCardView) activityBinding.root);
        this.binding = activityBinding;
    }
}
