/*
 * Resume point for MainActivity.refreshTrafficStatsIfNeeded: each resumption keeps the incoming
 * result, sets the top bit of label and calls that method again with the captured activityHolder
 * and itself; the activity field is one that call can use.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityNavContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activity;
    public Object result;
    public int label;
    public final MainActivity activityHolder;

    public MainActivityNavContinuation(MainActivity activityHolder, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activityHolder = activityHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.refreshTrafficStatsIfNeeded(activityHolder, this);
    }
}
