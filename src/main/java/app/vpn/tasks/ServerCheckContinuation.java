/*
 * Resume point for VpnConnector.renewAndConnectWireGuard: a resumption saves the result, sets the
 * sign bit of label and re-enters that method on the captured helper with a null first argument
 * and itself; app is a field that call can use.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.VpnApp;

public final class ServerCheckContinuation extends ContinuationImpl {

    public VpnApp app;
    public Object result;
    public int label;
    public final VpnConnector helperHolder;

    public ServerCheckContinuation(VpnConnector helperHolder, Continuation completion) {
        super(completion);
        this.helperHolder = helperHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return helperHolder.renewAndConnectWireGuard(null, this);
    }
}
