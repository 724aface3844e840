package app.vpn.tasks;

// Coroutine continuation for ApiClientHolder.callWithoutTypes
public final class SuspendCallContinuation extends I1.c_2 {
    public Object result;
    public int label;
    public final ApiClientHolder owner;

    public SuspendCallContinuation(ApiClientHolder owner, G1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Every resumption calls callWithoutTypes again, passing null for each argument and this
     * object as the continuation.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        Object value = owner.callWithoutTypes(
            null, null, null,
            this);
        // A COROUTINE_SUSPENDED result passes through unchanged; any other value is wrapped in
        // C1.k_2.
        return value == H1.a_2.COROUTINE_SUSPENDED
            ? value : new C1.k_2(value);
    }
}
