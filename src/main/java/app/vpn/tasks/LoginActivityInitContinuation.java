/*
 * Two-argument suspend block bound to a LoginActivity. Each invoke builds a fresh instance through
 * create and runs its body at once, with no suspension point, so the block finishes before invoke
 * returns.
 */
package app.vpn.tasks;

import com.norvalor.vpn.LoginActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls updateOfflineHint once and completes with Unit.
 */
public final class LoginActivityInitContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The only captured state; create passes it on and drops the scope argument.
     */
    public final LoginActivity activity;

    public LoginActivityInitContinuation(LoginActivity loginActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies only the activity, so runs started by separate calls share no per-run state.
        return new LoginActivityInitContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope. Any other type throws ClassCastException.
        return ((LoginActivityInitContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any UI work is done.
        ResultKt.throwOnFailure(obj);
        int flag = LoginActivity.INITIAL_FLAG;
        this.activity.updateOfflineHint();
        return Unit.INSTANCE;
    }
}
