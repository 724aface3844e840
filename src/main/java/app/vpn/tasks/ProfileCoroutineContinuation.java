/*
 * Resume point for VpnConnector.connectInternal: each resumption saves the result, sets the top
 * bit of label and calls connectInternal on the captured helper with a null first argument and
 * itself; context, app and tile are fields that call can use.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import com.norvalor.vpn.VpnApp;

import connection.ConnectionConfig;

// Coroutine continuation for VpnConnector.connectInternal
public final class ProfileCoroutineContinuation extends ContinuationImpl {

    public Context context;
    public VpnApp app;
    public ConnectionConfig tile;
    public Object result;
    public int label;
    public final VpnConnector helper;

    public ProfileCoroutineContinuation(VpnConnector helper, Continuation completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return helper.connectInternal(null, this);
    }
}
