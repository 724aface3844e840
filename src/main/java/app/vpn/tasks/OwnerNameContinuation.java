package app.vpn.tasks;

public final class OwnerNameContinuation extends I1.c_2 {

    public ApiClientHolder owner;
    public String name;
    public Object result;
    public int label;
    public final ApiClientHolder ownerHolder;

    public OwnerNameContinuation(ApiClientHolder ownerHolder, G1.d_2 completion) {
        super(completion);
        this.ownerHolder = ownerHolder;
    }

    /**
     * Every resumption calls getOwnerName again, passing this continuation as its only argument.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return ownerHolder.getOwnerName(this);
    }
}
