package app.vpn.tasks;

import com.norvalor.vpn.network.NorvalorApiClient;

// Coroutine for connection eviction
public final class EvictConnectionsCoroutine extends I1.h_2 implements O1.c_2 {

    public Object scope;

    public EvictConnectionsCoroutine(int arity, G1.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final G1.d_2 create(Object value, G1.d_2 completion) {
        EvictConnectionsCoroutine continuation = new EvictConnectionsCoroutine(2, completion);
        continuation.scope = value;
        return continuation;
    }

    /**
     * Each call builds a fresh instance and runs it once. The call returns C1.p_2.a whatever
     * invokeSuspend produces.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        EvictConnectionsCoroutine continuation = (EvictConnectionsCoroutine)
            create((h3.w_2) p1, (G1.d_2) p2);
        C1.p_2 result = C1.p_2.a;
        continuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        V1.D_2.d0(result);
        h3.w_2 launchScope = (h3.w_2) this.scope;
        // Any Throwable from evictAllConnections is handed to V1.D_2.t, so a failed eviction never
        // escapes this method.
        try {
            NorvalorApiClient.INSTANCE.evictAllConnections();
        } catch (Throwable e) {
            V1.D_2.t(e);
        }
        return C1.p_2.a;
    }
}
