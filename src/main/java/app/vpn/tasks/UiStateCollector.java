package app.vpn.tasks;

import android.service.quicksettings.Tile;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalor.vpn.NorvalorVpnTileService;
import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.PortForwardActivity;

import activitybinding.PortForwardActivityBinding;

/**
 * kind picks the handler: 0 is the tile service, 1 is the MainActivity sort mode, 2 is
 * port-forward state, and any other value takes the default branch.
 */
public final class UiStateCollector implements k3.i {
    public final int kind;
    public final Object target;

    public UiStateCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, G1.d_2 continuation) {
        C1.p_2 unit = C1.p_2.a;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                TileState state = (TileState) value;
                Tile qsTile = ((NorvalorVpnTileService) target).getQsTile();
                // getQsTile returns null while the tile is not listening, so the update is
                // skipped.
                if (qsTile != null) {
                    // Tile state 2 is STATE_ACTIVE and 1 is STATE_INACTIVE.
                    qsTile.setState(state instanceof ConnectedState ? 2 : 1);
                    qsTile.updateTile();
                }
                return unit;
            }
            case 1: {
                String sortKey = (String) value;
                String sortMode = "alphabetical";
                // Any key other than "alphabetical" selects "distance".
                if (!P1.i.a(sortKey, "alphabetical")) {
                    sortMode = "distance";
                }
                MainActivity activity = (MainActivity) target;
                // Re-rendering happens only when the mode really changed and regions are not
                // empty.
                if (!sortMode.equals(activity.sortMode)) {
                    activity.sortMode = sortMode;
                    if (!activity.regions.isEmpty()) {
                        activity.renderRegions(activity.regions, activity.regionMeta, false);
                    }
                }
                return unit;
            }
            case 2: {
                C1.n_2 triple = (C1.n_2) value;
                boolean connected = (Boolean) triple.l;
                String serverHost = (String) triple.m;
                String peerId = (String) triple.n;
                PortForwardActivity activity = (PortForwardActivity) target;
                // The change check must run before the three fields are overwritten below.
                boolean changed = connected != activity.connected
                        || !P1.i.a(serverHost, activity.serverHost)
                        || !P1.i.a(peerId, activity.peerId);
                activity.connected = connected;
                activity.serverHost = serverHost;
                activity.peerId = peerId;
                // The fields are always updated, but the adapter is refreshed only on a real
                // change.
                if (changed) {
                    PortForwardActivityBinding binding = activity.binding;
                    m0.z_2 adapter = ((RecyclerView) binding.recyclerView).getAdapter();
                    if (adapter != null) {
                        adapter.a_3.b();
                    }
                }
                return unit;
            }
            default:
                // Keeps the first value and aborts the flow
                ((P1.s_2) target).l = value;
                throw new l3.a_2(this);
        }
    }
}
