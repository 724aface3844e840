/*
 * Marks killSwitchSystemHintShown as true in the MutablePreferences it is given; nothing here sets
 * it back to false. create binds a fresh instance to the preferences, and invoke runs it straight
 * through.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetFlagTrueAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;

    public SetFlagTrueAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // Arity is always 2, whatever the current instance received.
        SetFlagTrueAction action = new SetFlagTrueAction(2, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetFlagTrueAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resume result is rethrown before writing.
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Boolean.TRUE is the stored value, so repeated runs leave the same state.
        preferences.set(AppPreferences.killSwitchSystemHintShown, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
