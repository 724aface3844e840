/*
 * Sets neverAskBatteryOptimizationPrompt to true in the MutablePreferences it receives. create
 * builds a fresh instance bound to that object, and invoke runs it straight through without
 * suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetTrueAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at true for every instance, so this action can never clear the prompt flag.
     */
    public final boolean enabled = true;
    public Object preferences;

    /**
     * Only the continuation is taken; arity 2 is fixed in the super call.
     */
    public SetTrueAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetTrueAction action = new SetTrueAction(completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetTrueAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resume result is rethrown first.
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        preferences.set(AppPreferences.neverAskBatteryOptimizationPrompt, enabled);
        return Unit.INSTANCE;
    }
}
