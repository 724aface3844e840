/*
 * Sets vpnPauseKind to "manual" and vpnPauseUntilMs to 0 in the MutablePreferences it is given.
 * create binds a fresh instance to that object, and invoke runs it straight through without
 * suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetToManualAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;

    public ResetToManualAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // Each call gets a fresh instance, always built with arity 2.
        ResetToManualAction action = new ResetToManualAction(2, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((ResetToManualAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before either key is written.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        preferences.set(AppPreferences.vpnPauseKind, "manual");
        // Zero replaces any end time left by a timed pause, such as the current-time-plus-duration
        // value that SetTimedModeAction writes.
        preferences.set(AppPreferences.vpnPauseUntilMs, new Long(0L));

        return Unit.INSTANCE;
    }
}
