/*
 * Suspension frame for MainActivity.disconnectVpn that keeps the activity, a saved object, a
 * region and the last resumed value across suspension points. Each resume stores the value, sets
 * the label's sign bit and calls disconnectVpn again with this frame.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activityRef;
    public Object savedObject;
    public String region;
    public Object value;
    public int label;
    public final MainActivity activity;

    public MainActivityStartContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        int flag = MainActivity.initialFlag;
        return this.activity.disconnectVpn(this);
    }
}
