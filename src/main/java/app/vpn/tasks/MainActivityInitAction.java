/*
 * Coroutine body that refreshes two indicators on the main activity: the offline banner and the
 * other-VPN warning. invoke builds a fresh copy bound to the given continuation and runs it
 * straight away. create passes the same activity into each copy.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MainActivityInitAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MainActivityInitAction(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainActivityInitAction action = (MainActivityInitAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend here finishes without suspending, so its return value is dropped and Unit
        // is returned directly.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainActivityInitAction(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with one, before the activity is
        // touched.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        mainActivity.updateOfflineBanner();
        mainActivity.updateOtherVpnWarning();
        return Unit.INSTANCE;
    }
}
