/*
 * Holds the views of one compact port-forward row as final fields, set once by the constructor
 * from views the caller supplies. Unlike the detailed card, it has no title or subtitle text.
 */
package app.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding of layout/item_port_forward.xml (compact port-forward row); PortForwardAdapter looks the views up. */
public final class PortForwardItemBinding implements ViewBinding {
    public final MaterialCardView card;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final TextView publicPortText;
    public final TextView localPortText;
    public final TextView protocolText;

    /**
     * Three parameters are TextViews, so an argument in the wrong position still compiles.
     */
    public PortForwardItemBinding(MaterialCardView card, MaterialButton primaryButton, MaterialButton secondaryButton,
            TextView publicPortText, TextView localPortText, TextView protocolText) {
        this.card = card;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.publicPortText = publicPortText;
        this.localPortText = localPortText;
        this.protocolText = protocolText;
    }

    @Override
    public MaterialCardView getRoot() {
        return card;
    }
}
