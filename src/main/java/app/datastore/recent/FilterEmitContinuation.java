/*
 * Resumption state for PreferenceMappingFlow.emit: the incoming result is saved in L$0, label gets
 * its top bit set with the low bits untouched, and emit is called again with a null value, so emit
 * must take what it needs from this object.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for PreferenceMappingFlow.emit
public final class FilterEmitContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final PreferenceMappingFlow collector;

    public FilterEmitContinuation(PreferenceMappingFlow preferenceMappingFlow, Continuation continuation) {
        super(continuation);
        collector = preferenceMappingFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        L$0 = result;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
