/*
 * Suspension frame for MainActivity.clearSession that holds the activity and the last resumed
 * value. Each resume stores the value, sets the label's sign bit and re-enters the static
 * clearSession with this frame, which marks it as a continuing call.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityClearSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activityRef;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityClearSessionContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.clearSession(this.activity, this);
    }
}
