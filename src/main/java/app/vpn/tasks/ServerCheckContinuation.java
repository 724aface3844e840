package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;

public final class ServerCheckContinuation extends I1.c_2 {

    public VpnApp app;
    public Object result;
    public int label;
    public final VpnConnector helperHolder;

    public ServerCheckContinuation(VpnConnector helperHolder, G1.d_2 completion) {
        super(completion);
        this.helperHolder = helperHolder;
    }

    /**
     * Every resumption calls renewAndConnectWireGuard again, passing null for the first argument
     * and this continuation.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return helperHolder.renewAndConnectWireGuard(null, this);
    }
}
