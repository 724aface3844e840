/*
 * One FlowCollector serving four flows chosen by kind, with target cast to what that kind expects.
 * Kind 0 mirrors UI state on the quick-settings tile, kind 1 applies a region sort key to
 * MainActivity, kind 2 refreshes the port-forward list when connection details change, and any
 * other kind keeps the first value in a Ref.ObjectRef and stops the flow. Kinds 0 to 2 return Unit
 * without suspending.
 */
package app.vpn.tasks;

import android.service.quicksettings.Tile;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

import com.norvalor.vpn.NorvalorVpnTileService;
import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.PortForwardActivity;

import com.norvalor.vpn.databinding.AppItemBinding;

public final class UiStateCollector implements FlowCollector {
    public final int kind;
    public final Object target;

    public UiStateCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                UiState state = (UiState) value;
                Tile qsTile = ((NorvalorVpnTileService) target).getQsTile();
                // The tile can be null; then nothing is updated.
                if (qsTile != null) {
                    // Tile.STATE_ACTIVE is 2 and STATE_INACTIVE is 1, so only a ConnectedState
                    // shows as active.
                    qsTile.setState(state instanceof ConnectedState ? 2 : 1);
                    qsTile.updateTile();
                }
                return unit;
            }
            case 1: {
                String sortKey = (String) value;
                String sortMode = "alphabetical";
                // Only the exact key "alphabetical" keeps that order; null or any other key maps
                // to "distance".
                if (!Intrinsics.areEqual(sortKey, "alphabetical")) {
                    sortMode = "distance";
                }
                MainActivity activity = (MainActivity) target;
                if (!sortMode.equals(activity.sortMode)) {
                    activity.sortMode = sortMode;
                    // The new mode is stored even when no regions are loaded; only the render is
                    // skipped then.
                    if (!activity.regions.isEmpty()) {
                        activity.renderRegions(activity.regions, activity.regionMeta, false);
                    }
                }
                return unit;
            }
            case 2: {
                Triple triple = (Triple) value;
                boolean connected = (Boolean) triple.getFirst();
                String serverHost = (String) triple.getSecond();
                String peerId = (String) triple.getThird();
                PortForwardActivity activity = (PortForwardActivity) target;
                // One differing field, e.g. the same host with a new peer id, marks a change.
                boolean changed = connected != activity.connected
                        || !Intrinsics.areEqual(serverHost, activity.serverHost)
                        || !Intrinsics.areEqual(peerId, activity.peerId);
                activity.connected = connected;
                activity.serverHost = serverHost;
                activity.peerId = peerId;
                if (changed) {
                    AppItemBinding binding = activity.binding;
                    RecyclerView.Adapter adapter = ((RecyclerView) binding.appsRecyclerView).getAdapter();
                    if (adapter != null) {
                        // notifyDataSetChanged rebinds every row; with no adapter set nothing is
                        // refreshed.
                        adapter.notifyDataSetChanged();
                    }
                }
                return unit;
            }
            default:
                // Keeps the first value and aborts the flow
                ((Ref.ObjectRef) target).element = value;
                // The exception carries this collector as owner, which kotlinx.coroutines checks
                // to end collection normally.
                throw new AbortFlowException(this);
        }
    }
}
