/*
 * Edit block that removes five stored keys in one pass: lastWgConfig, lastRegion,
 * lastLeaseNodeRegion, lastLeaseNodeKey and lastVpnEndpointResolvedIp. create binds a fresh
 * instance to the MutablePreferences through L$0, and invoke runs it to completion and returns
 * Unit.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

// Reset operation
public final class ClearPrefKeysAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ClearPrefKeysAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // The arity passed to super is always 2, regardless of the constructor argument the
        // creating instance received.
        ClearPrefKeysAction clearPrefKeysAction = new ClearPrefKeysAction(2, continuation);
        clearPrefKeysAction.L$0 = result;
        return clearPrefKeysAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        ClearPrefKeysAction clearPrefKeysAction = (ClearPrefKeysAction) create(mutablePreferences, (Continuation) result2);
        Unit unit = Unit.INSTANCE;
        clearPrefKeysAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Keys that are already absent are passed over without error, so running this twice leaves
        // the same preferences as running it once.
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        mutablePreferences.remove(AppPreferences.lastWgConfig);
        mutablePreferences.remove(AppPreferences.lastRegion);
        mutablePreferences.remove(AppPreferences.lastLeaseNodeRegion);
        mutablePreferences.remove(AppPreferences.lastLeaseNodeKey);
        mutablePreferences.remove(AppPreferences.lastVpnEndpointResolvedIp);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
