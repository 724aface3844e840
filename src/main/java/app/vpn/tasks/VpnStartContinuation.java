/*
 * Suspension frame for VpnTileConnector.connectNearestRegion that keeps the connector, context,
 * app, repository and preferences across suspension points. Each resume stores the incoming value,
 * sets the label's sign bit and calls connectNearestRegion again with null arguments and this
 * frame.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

import app.datastore.recent.AppPreferences;

public final class VpnStartContinuation extends ContinuationImpl {
    public VpnTileConnector connector;
    public Context context;
    public VpnApp vpnApp;
    public ApiClientHolder repository;
    public AppPreferences prefs;
    public Object result;
    public int label;
    public final VpnTileConnector owner;

    public VpnStartContinuation(VpnTileConnector vpnTileConnector, Continuation continuation) {
        super(continuation);
        this.owner = vpnTileConnector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connectNearestRegion(null, null, null, null, this);
    }
}
