/*
 * Keeps the paused state of AppPreferences.saveDarkMode. Resuming saves the result and re-enters
 * that method with false and this object.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuationU extends ContinuationImpl {
    public final AppPreferences repository;
    public Object result;
    public int label;
    public AppPreferences repositoryRef;
    /**
     * Boolean slot that stays on this object across the pause.
     */
    public boolean enabled;

    public RepositoryContinuationU(AppPreferences preferences, Continuation continuation) {
        super(continuation);
        this.repository = preferences;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top label bit marks the call as a resume, not a fresh save.
        this.label |= Integer.MIN_VALUE;
        return repository.saveDarkMode(false, this);
    }
}
