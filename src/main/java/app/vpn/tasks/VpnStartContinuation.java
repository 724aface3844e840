package app.vpn.tasks;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

import app.datastore.recent.AppPreferences;

/**
 * Continuation frame for VpnTileConnector.connectNearestRegion. Its fields keep context,
 * repository and preferences across suspension.
 */
public final class VpnStartContinuation extends I1.c_2 {
    public VpnTileConnector connector;
    public Context context;
    public VpnApp vpnApp;
    public VpnRepository repository;
    public AppPreferences prefs;
    public Object result;
    public int label;
    public final VpnTileConnector owner;

    public VpnStartContinuation(VpnTileConnector vpnTileConnector, G1.d_2 continuation) {
        super(continuation);
        this.owner = vpnTileConnector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumption passes null for every argument, so connectNearestRegion must read its inputs
        // from this frame.
        return this.owner.connectNearestRegion(null, null, null, null, this);
    }
}
