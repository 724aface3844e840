/*
 * Resume point for ApiClientHolder.resetOwnerState: each resumption saves the result, sets the top
 * bit of label and calls resetOwnerState again, passing false and itself; owner and useNewOwner
 * are fields that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerToggleContinuation extends ContinuationImpl {

    public ApiClientHolder owner;
    public boolean useNewOwner;
    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerToggleContinuation(ApiClientHolder ownerHolder, Continuation completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.ownerHolder.resetOwnerState(
            false, this);
        // COROUTINE_SUSPENDED is returned untouched; any completed value goes through
        // ResultBoxingKt.boxResult first.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED
            ? value : ResultBoxingKt.boxResult(value);
    }
}
