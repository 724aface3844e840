package app.vpn.tasks;

public final class OwnerToggleContinuation extends I1.c_2 {

    public ApiClientHolder owner;
    public boolean useNewOwner;
    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerToggleContinuation(ApiClientHolder ownerHolder, G1.d_2 completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The first argument is always false here, whatever state the caller started from.
        Object value = this.ownerHolder.resetOwnerState(
            false, this);
        // A COROUTINE_SUSPENDED result passes through unchanged; any other value is wrapped in
        // C1.k_2.
        return value == H1.a_2.COROUTINE_SUSPENDED
            ? value : new C1.k_2(value);
    }
}
