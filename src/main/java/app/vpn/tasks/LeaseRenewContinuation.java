/*
 * Continuation state for LeaseRenewWorker.doWork. It keeps the pending result and a label, and on
 * resume it re-enters doWork with itself.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.LeaseRenewWorker;

public final class LeaseRenewContinuation extends ContinuationImpl {
    public Object result;
    /**
     * The sign bit set in invokeSuspend marks a resumed call.
     */
    public int label;
    public final LeaseRenewWorker owner;

    public LeaseRenewContinuation(LeaseRenewWorker leaseRenewWorker, Continuation continuation) {
        super(continuation);
        this.owner = leaseRenewWorker;
    }

    // Stores the resumed value, flags the call as resumed and re-enters the suspend function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.doWork(this);
    }

}
