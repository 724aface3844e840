package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

/**
 * Continuation frame for MainActivity.loadAccountName. It keeps targetActivity across suspension.
 */
public final class MainActivityKeyContinuation extends I1.c_2 {
    public MainActivity activityRef;
    public MainActivity targetActivity;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityKeyContinuation(MainActivity mainActivity, G1.d_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label signals resumption to loadAccountName.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadAccountName(this.activity, this);
    }
}
