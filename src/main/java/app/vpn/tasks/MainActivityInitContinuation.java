package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

// Coroutine continuation for MainActivity.loadServerListAndSyncVpnState
public final class MainActivityInitContinuation extends I1.c_2 {

    public MainActivity activityRef;
    public RegionsResponse2 profile;
    public Object result;
    public int label;
    public final MainActivity activity;

    public MainActivityInitContinuation(MainActivity activity, G1.d_2 completion) {
        super(completion);
        this.activity = activity;
    }

    /**
     * Every resumption calls the static loadServerListAndSyncVpnState again with the activity
     * captured at construction.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.loadServerListAndSyncVpnState(
            activity,
            this
        );
    }
}
