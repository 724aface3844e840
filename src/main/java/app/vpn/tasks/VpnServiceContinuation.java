/*
 * Resume point for ForegroundServiceRunTaskKt.runTask on a VpnConnectionForegroundService; the
 * service is captured at construction and passed back on every resumption together with this
 * object.
 */
package app.vpn.tasks;

import com.norvalor.vpn.VpnConnectionForegroundService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VpnServiceContinuation extends ContinuationImpl {

    public Object result;
    public Object Input;
    public int label;
    public final VpnConnectionForegroundService service;

    public VpnServiceContinuation(VpnConnectionForegroundService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    /**
     * Stores the argument in Input, not result, then re-enters runTask with the
     * captured service.
     */
    @Override
    public final Object invokeSuspend(Object Input) {
        this.Input = Input;
        // Setting only the sign bit keeps the low bits of label, e.g. 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return ForegroundServiceRunTaskKt.runTask(service, this);
    }
}
