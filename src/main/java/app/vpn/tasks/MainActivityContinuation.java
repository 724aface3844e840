/*
 * Resume point for MainActivity.refreshCurrentRegion: each resumption stores the incoming result,
 * sets only the top bit of label, and calls refreshCurrentRegion again with the captured activity
 * and this object; savedActivity is a field that call can use between suspensions.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity savedActivity;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityContinuation(MainActivity activity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshCurrentRegion(activity, this);
    }
}
