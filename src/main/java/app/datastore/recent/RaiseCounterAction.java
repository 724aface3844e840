/*
 * Edit block that raises the integer stored under notificationPromptAppVersion to at least
 * minValue and reports through the shared changed flag whether it wrote. A missing value counts as
 * 0. create binds a fresh copy holding the same minValue and BooleanRef to the preferences in L$0;
 * invoke runs that copy to completion.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.ResultKt;

// Raise counter to minimum
public final class RaiseCounterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int minValue;
    /**
     * Only ever set to true here; the creator holds the same instance and can read it once the
     * edit has run.
     */
    public final BooleanRef changed;
    public Object L$0;

    public RaiseCounterAction(int i, BooleanRef booleanRef, Continuation continuation) {
        super(2, continuation);
        minValue = i;
        changed = booleanRef;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        int i = minValue;
        BooleanRef booleanRef = changed;
        RaiseCounterAction raiseCounterAction = new RaiseCounterAction(i, booleanRef, continuation);
        raiseCounterAction.L$0 = result;
        return raiseCounterAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        RaiseCounterAction raiseCounterAction = (RaiseCounterAction) create(mutablePreferences, (Continuation) result2);
        Unit unit = Unit.INSTANCE;
        raiseCounterAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        Preferences.Key counterKey = AppPreferences.notificationPromptAppVersion;
        Integer storedCount = (Integer) mutablePreferences.get(counterKey);
        int currentCount = storedCount != null ? storedCount.intValue() : 0;
        // Only a strictly lower value is replaced: a stored 3 with minValue 5 writes 5, while a
        // stored 7 or 5 writes nothing. With no stored value and a minValue of 0 or below, nothing
        // is written either.
        if (currentCount < minValue) {
            mutablePreferences.set(counterKey, Integer.valueOf(minValue));
            changed.element = true;
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
