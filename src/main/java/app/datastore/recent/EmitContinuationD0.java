/*
 * Keeps the paused state of PreferenceMappingFlow.emit. On resume it records the result and calls
 * that emit again with this object and a null value.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationD0 extends ContinuationImpl {
    public final PreferenceMappingFlow mapper;
    public Object result;
    public int label;

    public EmitContinuationD0(PreferenceMappingFlow mapper, Continuation continuation) {
        super(continuation);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top label bit tells emit that this object is being resumed.
        this.label |= Integer.MIN_VALUE;
        return mapper.emit(null, this);
    }
}
