package app.vpn.tasks;

public final class OwnerOperationContinuation extends I1.c_2 {

    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerOperationContinuation(ApiClientHolder ownerHolder, G1.d_2 completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    /**
     * Every resumption calls loadOwnerInternal again, passing null for the first argument and this
     * continuation.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = ownerHolder.loadOwnerInternal(
            null, this);
        // A COROUTINE_SUSPENDED result passes through unchanged; any other value is wrapped in
        // C1.k_2.
        return value == H1.a_2.COROUTINE_SUSPENDED
            ? value : new C1.k_2(value);
    }
}
