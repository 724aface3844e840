/*
 * Suspension frame for VpnTileConnector.createLeaseAndConnect, keeping the connector, context,
 * app, region and three pending values across suspension points. Each resume records the incoming
 * value, sets the label's sign bit and calls createLeaseAndConnect again with null arguments and
 * this frame, so it continues from the saved fields.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

public final class CreateLeaseContinuation extends ContinuationImpl {
    public VpnTileConnector connector;
    public Context context;
    public VpnApp vpnApp;
    public Object pendingFirst;
    public Object pendingSecond;
    public Object pendingThird;
    public String region;
    public Object value;
    public int label;
    public final VpnTileConnector owner;

    public CreateLeaseContinuation(VpnTileConnector vpnTileConnector, Continuation continuation) {
        super(continuation);
        this.owner = vpnTileConnector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createLeaseAndConnect(null, null, null, null, null, this);
    }
}
