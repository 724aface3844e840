/*
 * Resume point for ServiceConnectivityChecker.checkServiceConnectivityIfActive: each resumption
 * saves the result, sets the top bit of label and re-enters that method with a null first argument
 * and itself; context, firstResult and secondResult are fields that call can use.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class ServiceCheckContinuation extends ContinuationImpl {
    public Context context;
    public Object firstResult;
    public Object secondResult;
    public Object result;
    public int label;
    public final ServiceConnectivityChecker helper;

    public ServiceCheckContinuation(ServiceConnectivityChecker helper, Continuation completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return helper.checkServiceConnectivityIfActive(null, this);
    }
}
