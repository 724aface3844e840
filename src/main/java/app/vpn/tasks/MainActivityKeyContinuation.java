/*
 * Suspension frame for MainActivity.loadAccountName with two activity slots for saved locals and
 * the last resumed value. Each resume stores the value, sets the label's sign bit and re-enters
 * the static loadAccountName with this frame.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

public final class MainActivityKeyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity activityRef;
    public MainActivity targetActivity;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityKeyContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadAccountName(this.activity, this);
    }
}
