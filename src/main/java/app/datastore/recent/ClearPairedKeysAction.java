/*
 * Edit block that deletes vpnPauseKind and vpnPauseUntilMs from the MutablePreferences it is
 * given, leaving every other key alone. create binds a fresh instance to the preferences via L$0;
 * invoke runs it straight away and returns Unit, since invokeSuspend has no suspension point.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

// Removes the two pause keys
public final class ClearPairedKeysAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ClearPairedKeysAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // The arity passed to super is always 2, whatever value the creating instance was
        // constructed with.
        ClearPairedKeysAction clearPairedKeysAction = new ClearPairedKeysAction(2, continuation);
        clearPairedKeysAction.L$0 = result;
        return clearPairedKeysAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        ClearPairedKeysAction clearPairedKeysAction = (ClearPairedKeysAction) create(mutablePreferences, (Continuation) result2);
        Unit unit = Unit.INSTANCE;
        clearPairedKeysAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        // After this block neither key exists, whether or not either was present before.
        mutablePreferences.remove(AppPreferences.vpnPauseKind);
        mutablePreferences.remove(AppPreferences.vpnPauseUntilMs);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
