/*
 * Stores the captured value as saveIpNodeKey in the given MutablePreferences. create binds a new
 * instance holding the same value to that object, and invoke runs it at once without suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetStringValueAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    public Object preferences;

    public SetStringValueAction(String value, Continuation completion) {
        // The 2 is invoke's parameter count: the preferences and the continuation.
        super(2, completion);
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetStringValueAction action = new SetStringValueAction(value, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetStringValueAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resume result is rethrown before any write.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // There is no empty check, so "" is stored as a value and the key is not removed.
        preferences.set(AppPreferences.saveIpNodeKey, value);

        return Unit.INSTANCE;
    }
}
