/*
 * Continuation used by ApiClientHolder.fetchAll. When resumed, it stores the result, sets the top
 * bit of label, and calls fetchAll again with itself. A result that did not suspend is passed
 * through ResultBoxingKt.boxResult.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallG extends ContinuationImpl {
    public ApiClientHolder L$0;
    public int label;
    public Object result;
    public final ApiClientHolder source;

    public SuspendCallG(ApiClientHolder apiClientHolder, Continuation continuation) {
        super(continuation);
        this.source = apiClientHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchAll = this.source.fetchAll(this);
        // COROUTINE_SUSPENDED is returned unchanged so the caller stays suspended until the next
        // resume.
        if (fetchAll == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return fetchAll;
        }
        return ResultBoxingKt.boxResult(fetchAll);
    }
}
