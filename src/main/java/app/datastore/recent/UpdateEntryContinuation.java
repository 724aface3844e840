/*
 * Holds resumption state for setNotificationPromptAppVersion: invokeSuspend keeps the incoming
 * value in result, sets the top bit of label with its low bits intact, and calls the method again
 * with 0 and itself. L$0 is a BooleanRef, the same holder type RaiseCounterAction sets.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref.BooleanRef;

// Continuation state for AppPreferences.setNotificationPromptAppVersion
public final class UpdateEntryContinuation extends ContinuationImpl {
    public BooleanRef L$0;
    public int label;
    public Object result;
    public final AppPreferences repository;

    public UpdateEntryContinuation(AppPreferences appPreferences, Continuation continuation) {
        super(continuation);
        repository = appPreferences;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return repository.setNotificationPromptAppVersion(0, this);
    }
}
