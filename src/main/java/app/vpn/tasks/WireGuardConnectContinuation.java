/*
 * Resume point for MainActivity.connectWireGuardWithConfig: a resumption stores its argument in
 * input, sets the top bit of label and re-enters that method with two null arguments and itself;
 * activity, dialog, app and result are fields that call can use between suspensions.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.VpnApp;

public final class WireGuardConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activity;
    public ClientGeo dialog;
    public Object result;
    public VpnApp app;
    public Object input;
    public int label;
    public final MainActivity activityHolder;

    public WireGuardConnectContinuation(MainActivity activityHolder, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activityHolder = activityHolder;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return activityHolder.connectWireGuardWithConfig(
            null, null, this);
    }
}
