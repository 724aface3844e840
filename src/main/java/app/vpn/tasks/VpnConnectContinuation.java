/*
 * Suspension frame for VpnTileConnector.onTileClick that keeps the connector, app, context,
 * preferences, two pending values, a server name and a region across suspension points. Each
 * resume stores the incoming value, sets the label's sign bit and calls onTileClick again with a
 * null argument and this frame.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

import app.datastore.recent.AppPreferences;

public final class VpnConnectContinuation extends ContinuationImpl {
    public VpnTileConnector connector;
    public VpnApp vpnApp;
    public Context context;
    public AppPreferences prefs;
    public Object pendingFirst;
    public Object pendingSecond;
    public String serverName;
    public String region;
    public Object value;
    public int label;
    public final VpnTileConnector owner;

    public VpnConnectContinuation(VpnTileConnector vpnTileConnector, Continuation continuation) {
        super(continuation);
        this.owner = vpnTileConnector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.onTileClick(null, this);
    }
}
