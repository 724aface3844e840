/*
 * Holds the suspended state of BootCompleteReceiver.waitForNetwork between resumptions: a
 * connectivity manager, a stage counter, the last resumed value and the label. Each resume stores
 * the incoming value and re-enters waitForNetwork with this object as its continuation.
 */
package app.vpn.tasks;

import android.net.ConnectivityManager;

import com.norvalor.vpn.BootCompleteReceiver;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BootReceiverContinuation extends ContinuationImpl {
    public ConnectivityManager connectivityManager;
    public int stage;
    public Object value;
    public int label;
    public final BootCompleteReceiver receiver;

    public BootReceiverContinuation(BootCompleteReceiver bootCompleteReceiver, Continuation continuation) {
        super(continuation);
        this.receiver = bootCompleteReceiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit marks the label as a resumption, so the suspend function's state
        // machine reuses this frame instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        // Resumes with a null context argument, so waitForNetwork must take its state from this
        // frame.
        return this.receiver.waitForNetwork(null, this);
    }
}
