/*
 * Saves value as lastVpnEndpointResolvedIp, or deletes that key when value is empty, inside the
 * MutablePreferences handed to it. create binds a fresh copy, and invoke runs it at once.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetOrRemoveStringAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    public Object preferences;

    public SetOrRemoveStringAction(String value, Continuation completion) {
        super(2, completion);
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // The captured value is copied, so each run writes what the constructor received.
        SetOrRemoveStringAction action = new SetOrRemoveStringAction(value, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetOrRemoveStringAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume is rethrown before the preferences are touched.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Only length zero removes the key. A string of spaces is stored as it is, since no trim
        // is applied, while "" clears the saved IP.
        if (value.length() == 0) {
            preferences.remove(AppPreferences.lastVpnEndpointResolvedIp);
        } else {
            preferences.set(AppPreferences.lastVpnEndpointResolvedIp, value);
        }

        return Unit.INSTANCE;
    }
}
