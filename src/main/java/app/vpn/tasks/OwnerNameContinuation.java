/*
 * Resume point for ApiClientHolder.getOwnerName: a resumption saves the incoming result, sets the
 * sign bit of label and calls getOwnerName on the captured holder with itself; owner and name are
 * fields that call can use between suspensions.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerNameContinuation extends ContinuationImpl {

    public ApiClientHolder owner;
    public String name;
    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerNameContinuation(ApiClientHolder ownerHolder, Continuation completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ownerHolder.getOwnerName(this);
    }
}
