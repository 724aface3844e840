/*
 * Edit block that turns saveIpEnabled off and deletes saveIpRegion and saveIpNodeKey from the
 * MutablePreferences bound through L$0. invoke runs it at once and returns Unit, since
 * invokeSuspend never suspends.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

// Turns the save-IP flag off and clears its stored values
public final class ResetFlagsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ResetFlagsAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        ResetFlagsAction resetFlagsAction = new ResetFlagsAction(2, continuation);
        resetFlagsAction.L$0 = result;
        return resetFlagsAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        ResetFlagsAction resetFlagsAction = (ResetFlagsAction) create(mutablePreferences, (Continuation) result2);
        Unit unit = Unit.INSTANCE;
        resetFlagsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        // The flag is written as false rather than removed, so afterwards the key is present with
        // an explicit false instead of being absent.
        mutablePreferences.set(AppPreferences.saveIpEnabled, Boolean.FALSE);
        // The region and node key are removed, so later reads of them give null; removing a key
        // that is already absent does nothing.
        mutablePreferences.remove(AppPreferences.saveIpRegion);
        mutablePreferences.remove(AppPreferences.saveIpNodeKey);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
