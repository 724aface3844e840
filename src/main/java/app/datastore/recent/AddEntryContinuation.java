/*
 * Holds resumption state for saveLastWgConfig: invokeSuspend keeps the incoming value in result,
 * sets the top bit of label without disturbing its low bits, and calls saveLastWgConfig again with
 * null and itself. L$0 carries a BooleanRef across the suspension.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref.BooleanRef;

// Continuation state for AppPreferences.saveLastWgConfig
public final class AddEntryContinuation extends ContinuationImpl {
    public BooleanRef L$0;
    public int label;
    public Object result;
    public final AppPreferences repository;

    public AddEntryContinuation(AppPreferences appPreferences, Continuation continuation) {
        super(continuation);
        repository = appPreferences;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return repository.saveLastWgConfig(null, this);
    }
}
