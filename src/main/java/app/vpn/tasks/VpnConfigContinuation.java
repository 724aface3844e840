/*
 * Resume point for MainActivity.autoConnectOnLaunchIfNeeded: each resumption saves the result,
 * sets the top bit of label and calls that method on the captured activity with itself as the only
 * argument; activity, app, configName, endpoint and serverName are fields that call can use
 * between suspensions.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.VpnApp;

// Coroutine continuation for MainActivity.autoConnectOnLaunchIfNeeded
public final class VpnConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MainActivity activity;
    public VpnApp app;
    public String configName;
    public String endpoint;
    public String serverName;
    public Object result;
    public int label;
    public final MainActivity activityHolder;

    public VpnConfigContinuation(MainActivity activityHolder, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activityHolder = activityHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return activityHolder.autoConnectOnLaunchIfNeeded(
            this
        );
    }
}
