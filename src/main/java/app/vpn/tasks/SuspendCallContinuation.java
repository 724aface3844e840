/*
 * Resume point for ApiClientHolder.callWithoutTypes: a resumption saves the result, sets the top
 * bit of label and re-enters callWithoutTypes with three null arguments and itself.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation for ApiClientHolder.callWithoutTypes
public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClientHolder owner;

    public SuspendCallContinuation(ApiClientHolder owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = owner.callWithoutTypes(
            null, null, null,
            this);
        // A suspension marker is handed back unchanged; a finished value is boxed with
        // ResultBoxingKt.boxResult.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED
            ? value : ResultBoxingKt.boxResult(value);
    }
}
