/*
 * Keeps the paused state of FlowEmitter.emit. Resuming records the incoming result and re-enters
 * emit with this object, passing null for the value.
 */
package app.datastore.recent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationB0 extends ContinuationImpl {
    public final FlowEmitter emitter;
    public Object result;
    public int label;

    public EmitContinuationB0(FlowEmitter emitter, Continuation continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit flags the call as a resume of this object.
        this.label |= Integer.MIN_VALUE;
        return emitter.emit(null, this);
    }
}
