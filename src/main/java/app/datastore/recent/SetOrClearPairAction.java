/*
 * Stores or clears lastLeaseNodeRegion and lastLeaseNodeKey together inside a preferences edit.
 * This action always sets both keys or removes both, never just one.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetOrClearPairAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * firstValue is the region and secondValue the node key, in constructor order.
     */
    public final String firstValue;
    public final String secondValue;
    public Object preferences;

    public SetOrClearPairAction(String region, String nodeKey, Continuation completion) {
        super(2, completion);
        this.firstValue = region;
        this.secondValue = nodeKey;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // create passes the captured pair to the new instance unchanged.
        SetOrClearPairAction action = new SetOrClearPairAction(firstValue, secondValue, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetOrClearPairAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // An empty value on either side clears both keys. ("us", "") removes the pair instead of
        // saving a region with no key, and ("us", "n1") stores both. A null string throws here.
        if (firstValue.length() == 0 || secondValue.length() == 0) {
            preferences.remove(AppPreferences.lastLeaseNodeRegion);
            preferences.remove(AppPreferences.lastLeaseNodeKey);
        } else {
            preferences.set(AppPreferences.lastLeaseNodeRegion, firstValue);
            preferences.set(AppPreferences.lastLeaseNodeKey, secondValue);
        }
        return Unit.INSTANCE;
    }
}
