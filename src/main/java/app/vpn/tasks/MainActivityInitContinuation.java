/*
 * Resume point for MainActivity.loadServerListAndSyncVpnState: a resumption records the incoming
 * result, marks label, and re-enters that method with the captured activity and this object, whose
 * activityRef and profile fields that method can use.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

// Coroutine continuation for MainActivity.loadServerListAndSyncVpnState
public final class MainActivityInitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MainActivity activityRef;
    public RegionsLoadResult profile;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityInitContinuation(MainActivity activity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets just the sign bit, so label 1 becomes 0x80000001 and
        // the low bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadServerListAndSyncVpnState(
            activity,
            this
        );
    }
}
