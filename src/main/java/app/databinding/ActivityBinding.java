/*
 * Holds the views of one detailed port-forward card as final fields, set once by the constructor
 * from views the caller has already inflated and looked up. Nothing here inflates or finds views,
 * so the caller must pass them in the constructor's parameter order. getRoot hands back the card
 * itself.
 */
package app.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding of layout/item_port_forward_detail.xml (detailed port-forward card); PortForwardAdapter looks the views up. */
public final class ActivityBinding implements ViewBinding {
    public final MaterialCardView root;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final TextView publicPortText;
    public final TextView titleText;
    public final TextView localPortText;
    public final TextView protocolText;
    public final TextView subtitleText;

    /**
     * Five parameters are TextViews, so a swapped pair still compiles and shows its text in the
     * wrong view.
     */
    public ActivityBinding(MaterialCardView root, MaterialButton primaryButton, MaterialButton secondaryButton,
            TextView publicPortText, TextView titleText, TextView localPortText, TextView protocolText, TextView subtitleText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.publicPortText = publicPortText;
        this.titleText = titleText;
        this.localPortText = localPortText;
        this.protocolText = protocolText;
        this.subtitleText = subtitleText;
    }

    /**
     * The card passed as root is the view a caller attaches to its parent.
     */
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
