package app.vpn.tasks;

import android.net.ConnectivityManager;

import com.norvalor.vpn.BootCompleteReceiver;

/**
 * Continuation frame for BootCompleteReceiver.waitForNetwork. stage and connectivityManager
 * survive suspension.
 */
public final class BootReceiverContinuation extends I1.c_2 {
    public ConnectivityManager connectivityManager;
    public int stage;
    public Object value;
    public int label;
    public final BootCompleteReceiver receiver;

    public BootReceiverContinuation(BootCompleteReceiver bootCompleteReceiver, G1.d_2 continuation) {
        super(continuation);
        this.receiver = bootCompleteReceiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes with a null second argument, so waitForNetwork must take its state from this
        // frame.
        return BootCompleteReceiver.waitForNetwork(this.receiver, null, this);
    }
}
