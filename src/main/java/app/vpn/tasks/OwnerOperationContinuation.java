/*
 * Resume point for ApiClientHolder.loadOwnerInternal: it saves the incoming result, sets the top
 * bit of label and re-enters loadOwnerInternal on the captured holder with a null first argument
 * and itself.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerOperationContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerOperationContinuation(ApiClientHolder ownerHolder, Continuation completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = ownerHolder.loadOwnerInternal(
            null, this);
        // The suspension marker passes through as is; any other value is wrapped by
        // ResultBoxingKt.boxResult before going back to the resumer.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED
            ? value : ResultBoxingKt.boxResult(value);
    }
}
