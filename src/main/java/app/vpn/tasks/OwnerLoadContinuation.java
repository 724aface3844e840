/*
 * Resume point for ApiClientHolder.loadOwnerDataSuspendingByMode: each resumption saves the
 * result, sets the top bit of label and calls that method again on the captured owner, passing
 * itself; previousOwner is a field that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation for loading owner data
public final class OwnerLoadContinuation extends ContinuationImpl {
    public ApiClientHolder previousOwner;
    public Object result;
    public int label;
    public final ApiClientHolder owner;

    public OwnerLoadContinuation(ApiClientHolder owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.loadOwnerDataSuspendingByMode(this);
    }
}
