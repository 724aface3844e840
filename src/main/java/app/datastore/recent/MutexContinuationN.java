/*
 * Carries the paused state of AppPreferences.saveLastLeaseNodeKey. On resume it records the result
 * and calls that method again with this object and a null key.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class MutexContinuationN extends ContinuationImpl {
    public final AppPreferences repository;
    public Object result;
    /**
     * A boolean holder slot that stays on this object across the pause.
     */
    public Ref.BooleanRef mutex;
    public int label;

    public MutexContinuationN(AppPreferences preferences, Continuation continuation) {
        super(continuation);
        this.repository = preferences;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the top bit tells the method that this object is being resumed.
        this.label |= Integer.MIN_VALUE;
        return repository.saveLastLeaseNodeKey(null, this);
    }
}
