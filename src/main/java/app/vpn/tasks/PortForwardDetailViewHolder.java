/*
 * Holder for PortForwardAdapter's detailed card. It keeps the ActivityBinding so binds reach the
 * views directly, and its item view is the binding's root as a MaterialCardView.
 */
package app.vpn.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityBinding;

import com.google.android.material.card.MaterialCardView;

public final class PortForwardDetailViewHolder extends RecyclerView.ViewHolder {
    public final ActivityBinding binding;

    public PortForwardDetailViewHolder(ActivityBinding activityBinding) {
        super((MaterialCardView) activityBinding.root);
        this.binding = activityBinding;
    }
}
