/*
 * On resumption, stores the incoming result in L$0, sets the top bit of label while keeping its
 * low bits, and calls emit again with a null value, so emit must take what it needs from this
 * object.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FlowEmitter.emit
public final class AddEmitContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final FlowEmitter collector;

    public AddEmitContinuation(FlowEmitter flowEmitter, Continuation continuation) {
        super(continuation);
        collector = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        L$0 = result;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
