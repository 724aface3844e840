/*
 * Resume point for ApiClientHolder.requestNewOwner: a resumption saves the result, sets the sign
 * bit of label and re-enters requestNewOwner with 0, 0, null and itself; owner, activateRequest,
 * waitTime and cacheFlag are fields that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerTimedContinuation extends ContinuationImpl {

    public ApiClientHolder owner;
    public String activateRequest;
    public long waitTime;
    public int cacheFlag;
    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerTimedContinuation(ApiClientHolder ownerHolder, Continuation completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = ownerHolder.requestNewOwner(
            0L, 0, null,
            this);
        // A suspension marker is returned unchanged; any other value is boxed with
        // ResultBoxingKt.boxResult.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED
            ? value : ResultBoxingKt.boxResult(value);
    }
}
