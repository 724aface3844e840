/*
 * Suspend lambda that reads WireGuard traffic statistics for the app's tunnel. invoke builds a
 * fresh instance for the app and runs its body at once. The body returns the backend's Statistics,
 * or null when the backend throws any Exception, so callers must allow null.
 */
package app.vpn.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.Statistics;

// Coroutine to fetch statistics
public final class StatisticsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public StatisticsCoroutine(VpnApp app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    public final VpnApp app;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is dropped; only the app carries over into the new instance.
        return new StatisticsCoroutine(app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StatisticsCoroutine) create((CoroutineScope) p1, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        VpnApp app = this.app;
        // A failed incoming result is rethrown here, before the backend is called.
        ResultKt.throwOnFailure(result);
        Statistics statistics = null;
        try {
            statistics = app.getBackend().getStatistics(app.tunnel);
        } catch (Exception ignored) {
        }
        return statistics;
    }
}
