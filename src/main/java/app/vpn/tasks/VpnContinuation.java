/*
 * Continuation state for VpnServiceController.generateConfigOnly. It holds slots for a Context, a
 * VpnApp and one further value across suspension, plus the pending result and a label, and on
 * resume it passes itself back to generateConfigOnly.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

public final class VpnContinuation extends ContinuationImpl {
    public Context L$0;
    public VpnApp L$1;
    public Object L$2;
    public Object result;
    /**
     * The sign bit set in invokeSuspend marks a resumed call.
     */
    public int label;
    public final VpnServiceController owner;

    public VpnContinuation(VpnServiceController vpnServiceController, Continuation continuation) {
        super(continuation);
        this.owner = vpnServiceController;
    }

    // Stores the resumed value, flags the call as resumed and re-enters the suspend function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.generateConfigOnly(null, this);
    }

}
