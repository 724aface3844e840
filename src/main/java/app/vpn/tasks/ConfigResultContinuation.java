/*
 * Suspension frame for ApiClientHolder.fetchConfig that keeps a repository reference, the config
 * text and an attempt count across suspension points. invokeSuspend re-enters fetchConfig with
 * placeholder arguments and this frame, so the call continues from the saved fields.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigResultContinuation extends ContinuationImpl {
    public ApiClientHolder cachedRepository;
    public String configText;
    public int attempt;
    public Object value;
    public int label;
    public final ApiClientHolder repository;

    public ConfigResultContinuation(ApiClientHolder vpnRepository, Continuation continuation) {
        super(continuation);
        this.repository = vpnRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = this.repository.fetchConfig(0, null, this);
        // A suspension marker is passed straight up unchanged; a finished value goes through
        // ResultBoxingKt.boxResult before it is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return ResultBoxingKt.boxResult(result);
    }
}
