/*
 * Writes the captured value to regionSortMode in the MutablePreferences passed in. create makes a
 * fresh instance with the same value bound to that object, and invoke runs it straight through.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetStringActionA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    public Object preferences;

    public SetStringActionA(String value, Continuation completion) {
        // The 2 matches invoke's two parameters, the preferences and the continuation.
        super(2, completion);
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetStringActionA action = new SetStringActionA(value, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetStringActionA) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before regionSortMode changes.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // The value is stored as given, so an empty string is saved rather than removing the key.
        preferences.set(AppPreferences.regionSortMode, value);
        return Unit.INSTANCE;
    }
}
