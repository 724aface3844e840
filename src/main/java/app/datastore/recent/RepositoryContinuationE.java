/*
 * Holds the state of AppPreferences.isVpnPausedAsync across a suspension. Resuming records the
 * result and re-enters that method with this object alone.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuationE extends ContinuationImpl {
    public final AppPreferences repository;
    public AppPreferences repositoryRef;
    public Object result;
    public int label;

    public RepositoryContinuationE(AppPreferences preferences, Continuation continuation) {
        super(continuation);
        this.repository = preferences;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the top bit marks the call as a resume of this object.
        this.label |= Integer.MIN_VALUE;
        return repository.isVpnPausedAsync(this);
    }
}
