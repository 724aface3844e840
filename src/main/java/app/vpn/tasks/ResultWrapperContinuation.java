/*
 * Suspension frame for ApiClientHolder.fetchResult that keeps a repository reference and three
 * strings across suspension points. invokeSuspend re-enters fetchResult with null arguments and
 * this frame, so the call continues from the saved fields instead of the placeholders.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultWrapperContinuation extends ContinuationImpl {
    public ApiClientHolder cachedRepository;
    public String first;
    public String second;
    public String third;
    public Object value;
    public int label;
    public final ApiClientHolder repository;

    public ResultWrapperContinuation(ApiClientHolder vpnRepository, Continuation continuation) {
        super(continuation);
        this.repository = vpnRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.repository.fetchResult(null, null, this);
        // A suspension marker passes straight up; any finished value is wrapped with
        // ResultBoxingKt.boxResult before it is returned to the resumer.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ResultBoxingKt.boxResult(result);
    }
}
