/*
 * Suspension frame for MainActivity.checkPauseAvailable that holds the activity and the last
 * resumed value. Each resume stores the value, sets the label's sign bit and calls
 * checkPauseAvailable again on the bound activity with this frame.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityJobContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activityRef;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityJobContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int flag = MainActivity.initialFlag;
        return this.activity.checkPauseAvailable(this);
    }
}
