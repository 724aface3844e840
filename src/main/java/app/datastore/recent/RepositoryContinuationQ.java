/*
 * Holds the state of AppPreferences.saveLanguage across a suspension. On resume it records the
 * result and calls saveLanguage again with a null name and this object.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuationQ extends ContinuationImpl {
    public final AppPreferences repository;
    /**
     * String slot that stays on this object while the call is paused.
     */
    public String name;
    public Object result;
    public int label;
    public AppPreferences repositoryRef;

    public RepositoryContinuationQ(AppPreferences preferences, Continuation continuation) {
        super(continuation);
        this.repository = preferences;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the top bit tells saveLanguage that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return repository.saveLanguage(null, this);
    }
}
