/*
 * Coroutine body that brings the app's tunnel down through the WireGuard GoBackend and returns
 * whatever setState returns. invoke creates a copy tied to the supplied continuation and runs it
 * straight away. create passes the same VpnApp along.
 */
package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopVpnAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnApp vpnApp;

    public StopVpnAction(VpnApp vpnApp, Continuation continuation) {
        super(2, continuation);
        this.vpnApp = vpnApp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopVpnAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopVpnAction(this.vpnApp, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            VpnApp app = this.vpnApp;
            GoBackend backend = app.getBackend();
            // The null config means only the tunnel's state is changed.
            return backend.setState(app.tunnel, Tunnel.State.DOWN, null);
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions from setState, reaches the coroutine's
            // caller without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the backend without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
