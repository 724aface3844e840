/*
 * Edit block that deletes the favoriteRegions entry, the same list that AddItemAction and
 * RemoveItemAction rewrite. create binds a new instance to the MutablePreferences through L$0;
 * invoke runs it without suspending and returns Unit.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ClearTopKeyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public ClearTopKeyAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        ClearTopKeyAction clearTopKeyAction = new ClearTopKeyAction(2, continuation);
        clearTopKeyAction.L$0 = result;
        return clearTopKeyAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        ClearTopKeyAction clearTopKeyAction = (ClearTopKeyAction) create(mutablePreferences, (Continuation) result2);
        Unit unit = Unit.INSTANCE;
        clearTopKeyAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        // The key is removed rather than set to an empty string, so a later read of
        // favoriteRegions yields null, and null is what the list parser then receives.
        mutablePreferences.remove(AppPreferences.favoriteRegions);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
