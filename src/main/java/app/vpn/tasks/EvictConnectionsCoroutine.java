package app.vpn.tasks;

import com.norvalor.vpn.network.NorvalorApiClient;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine for connection eviction
public final class EvictConnectionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    public EvictConnectionsCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        EvictConnectionsCoroutine continuation = new EvictConnectionsCoroutine(2, completion);
        continuation.scope = value;
        return continuation;
    }

    /**
     * Each call builds a fresh instance and runs it once. The call returns Unit whatever
     * invokeSuspend produces.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        EvictConnectionsCoroutine continuation = (EvictConnectionsCoroutine)
            create((CoroutineScope) p1, (Continuation) p2);
        Unit result = Unit.INSTANCE;
        continuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        // Any Throwable from evictAllConnections is caught as a failure, so a failed eviction never
        // escapes this method.
        try {
            NorvalorApiClient.INSTANCE.evictAllConnections();
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return Unit.INSTANCE;
    }
}
