/*
 * Removes SessionRepository.leaseTokenKey from the MutablePreferences this action receives. invoke
 * has create build a fresh instance bound to that preferences object, then runs it at once without
 * suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RemoveKeyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;

    public RemoveKeyAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // Each call gets its own instance, so the bound preferences belong to one run only. The 2
        // is invoke's parameter count.
        RemoveKeyAction action = new RemoveKeyAction(2, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((RemoveKeyAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resume result is rethrown before the key is touched.
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        preferences.remove(SessionRepository.leaseTokenKey);
        return Unit.INSTANCE;
    }
}
