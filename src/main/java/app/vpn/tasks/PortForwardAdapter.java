/*
 * Shows PortForwardActivity's port rows in a RecyclerView, using two card layouts; the activity's
 * connected flag chooses one layout for the whole list. onCreateViewHolder inflates a layout and
 * looks up each required child by id, building ActivityBinding for the detailed card or
 * PortForwardItemBinding for the compact one. onBindViewHolder fills in the ports and the
 * upper-cased protocol from the row at that position and wires two buttons to
 * PortForwardRowClickListener. The detailed card also shows the activity's serverHost and peerId.
 * Because the view type comes from the activity, changing connected needs a full rebind so the
 * holders match.
 */
package app.vpn.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.databinding.ActivityBinding;
import app.databinding.PortForwardItemBinding;

import com.norvalor.vpn.PortForwardActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Locale;

/**
 * Adapter over the activity's items list; size, mode and row data are read from the
 * activity on every call, not copied.
 */
public final class PortForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PortForwardActivity activity;

    public PortForwardAdapter(PortForwardActivity portForwardActivity) {
        super();
        this.activity = portForwardActivity;
    }

    @Override
    public final int getItemCount() {
        // Any change to items changes this count immediately, so the list shown must be
        // refreshed whenever it changes.
        return this.activity.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every item has the same view type: 1 while connected is set, 0 otherwise, matching the
        // two branches in onCreateViewHolder.
        return this.activity.connected ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PortForwardActivity portForwardActivity = this.activity;
        // The row is fetched before the holder type is checked, so position must lie within
        // items.
        PortForwardUiRow portForwardRow = portForwardActivity.items.get(position);
        // A holder of any other type is left unbound, although the row was still read.
        if (holder instanceof PortForwardViewHolder) {
            PortForwardItemBinding portForwardItemBinding = ((PortForwardViewHolder) holder).binding;
            ((TextView) portForwardItemBinding.publicPortText).setText(String.valueOf(portForwardRow.publicPort));
            ((TextView) portForwardItemBinding.localPortText).setText(String.valueOf(portForwardRow.internalPort));
            TextView textView = (TextView) portForwardItemBinding.protocolText;
            String str = portForwardRow.protocol;
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps upper-casing independent of the device language: "udp" becomes
            // "UDP" even under a Turkish locale, where i would map to a dotted capital.
            String upperCase = str.toUpperCase(locale);
            textView.setText(upperCase);
            ((MaterialButton) portForwardItemBinding.primaryButton).setOnClickListener(new PortForwardRowClickListener(portForwardActivity, portForwardRow, 2));
            ((MaterialButton) portForwardItemBinding.secondaryButton).setOnClickListener(new PortForwardRowClickListener(portForwardActivity, portForwardRow, 3));
        } else if (holder instanceof PortForwardDetailViewHolder) {
            ActivityBinding activityBinding = ((PortForwardDetailViewHolder) holder).binding;
            ((TextView) activityBinding.titleText).setText(portForwardActivity.serverHost);
            activityBinding.subtitleText.setText(portForwardActivity.peerId);
            ((TextView) activityBinding.publicPortText).setText(String.valueOf(portForwardRow.publicPort));
            activityBinding.localPortText.setText(String.valueOf(portForwardRow.internalPort));
            TextView textView2 = (TextView) activityBinding.protocolText;
            String str2 = portForwardRow.protocol;
            Locale locale2 = Locale.ROOT;
            String upperCase2 = str2.toUpperCase(locale2);
            textView2.setText(upperCase2);
            ((MaterialButton) activityBinding.primaryButton).setOnClickListener(new PortForwardRowClickListener(portForwardActivity, portForwardRow, 0));
            ((MaterialButton) activityBinding.secondaryButton).setOnClickListener(new PortForwardRowClickListener(portForwardActivity, portForwardRow, 1));
        }
    }

    // View type 1 inflates the detailed card, anything else the compact row.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        String resourceName;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 1) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the holder's
            // view itself.
            View inflate = from.inflate(2131492920, viewGroup, false);
            // missingId is set to each id just before its lookup, so a failed lookup leaves it
            // naming the child that was absent.
            int missingId = 2131296371;
            MaterialButton materialButton = ViewBindings.findChildViewById(inflate, 2131296371);
            if (materialButton != null) {
                missingId = 2131296372;
                MaterialButton materialButton2 = ViewBindings.findChildViewById(inflate, 2131296372);
                if (materialButton2 != null) {
                    missingId = 2131296804;
                    TextView textView = ViewBindings.findChildViewById(inflate, 2131296804);
                    if (textView != null) {
                        missingId = 2131296805;
                        TextView textView2 = ViewBindings.findChildViewById(inflate, 2131296805);
                        if (textView2 != null) {
                            missingId = 2131296806;
                            TextView textView3 = ViewBindings.findChildViewById(inflate, 2131296806);
                            if (textView3 != null) {
                                missingId = 2131296807;
                                TextView textView4 = ViewBindings.findChildViewById(inflate, 2131296807);
                                if (textView4 != null) {
                                    missingId = 2131296808;
                                    TextView textView5 = ViewBindings.findChildViewById(inflate, 2131296808);
                                    if (textView5 != null) {
                                        // The root is cast to MaterialCardView, so the layout's
                                        // top view must be one. Seven children are required here.
                                        ActivityBinding activityBinding = new ActivityBinding((MaterialCardView) inflate, materialButton, materialButton2, textView, textView2, textView3, textView4, textView5);
                                        return new PortForwardDetailViewHolder(activityBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the id into its full
            // resource name for the error.
            resourceName = inflate.getResources().getResourceName(missingId);
        } else {
            View inflate2 = from.inflate(2131492919, viewGroup, false);
            // The compact layout needs five children: the detailed card's set without two of its
            // text views.
            int missingId = 2131296371;
            MaterialButton materialButton3 = ViewBindings.findChildViewById(inflate2, 2131296371);
            if (materialButton3 != null) {
                missingId = 2131296372;
                MaterialButton materialButton4 = ViewBindings.findChildViewById(inflate2, 2131296372);
                if (materialButton4 != null) {
                    missingId = 2131296804;
                    TextView textView9 = ViewBindings.findChildViewById(inflate2, 2131296804);
                    if (textView9 != null) {
                        missingId = 2131296806;
                        TextView textView10 = ViewBindings.findChildViewById(inflate2, 2131296806);
                        if (textView10 != null) {
                            missingId = 2131296807;
                            TextView textView11 = ViewBindings.findChildViewById(inflate2, 2131296807);
                            if (textView11 != null) {
                                // Built only when all five lookups succeed; otherwise control
                                // falls through to the exception below.
                                PortForwardItemBinding portForwardItemBinding = new PortForwardItemBinding((MaterialCardView) inflate2, materialButton3, materialButton4, textView9, textView10, textView11);
                                return new PortForwardViewHolder(portForwardItemBinding);
                            }
                        }
                    }
                }
            }
            resourceName = inflate2.getResources().getResourceName(missingId);
        }
        // A layout that lacks a required child fails at creation with a NullPointerException
        // naming that id, not later at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
