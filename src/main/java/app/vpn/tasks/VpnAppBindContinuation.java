/*
 * Resume point for VpnApp.bindInternal: each resumption saves the result, sets the top bit of
 * label and calls the static bindInternal again with the captured app and itself; app and
 * tempResult are fields that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.VpnApp;

// VPN App continuation for bind functions
public final class VpnAppBindContinuation extends ContinuationImpl {

    public VpnApp app;
    public Object tempResult;
    public Object result;
    public int label;
    public final VpnApp appHolder;

    public VpnAppBindContinuation(VpnApp appHolder, Continuation completion) {
        super(completion);
        this.appHolder = appHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnApp.bindInternal(appHolder, this);
    }
}
