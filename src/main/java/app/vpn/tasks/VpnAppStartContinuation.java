/*
 * Resume point for VpnApp.pauseTunnelAndBackend: a resumption saves the result, sets the sign bit
 * of label and calls pauseTunnelAndBackend again with the captured app and itself; app, temp and
 * connected are fields that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.VpnApp;

// Coroutine continuation for VpnApp.pauseTunnelAndBackend
public final class VpnAppStartContinuation extends ContinuationImpl {

    public VpnApp app;
    public Object temp;
    public boolean connected;
    public Object result;
    public int label;
    public final VpnApp appHolder;

    public VpnAppStartContinuation(VpnApp appHolder, Continuation completion) {
        super(completion);
        this.appHolder = appHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnApp.pauseTunnelAndBackend(
            appHolder,
            this
        );
    }
}
