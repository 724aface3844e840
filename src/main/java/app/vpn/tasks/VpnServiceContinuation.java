package app.vpn.tasks;

import com.norvalor.vpn.VpnConnectionForegroundService;

public final class VpnServiceContinuation extends I1.c_2 {

    public Object result;
    public Object Input;
    public int label;
    public final VpnConnectionForegroundService service;

    public VpnServiceContinuation(VpnConnectionForegroundService service, G1.d_2 completion) {
        super(completion);
        this.service = service;
    }

    /**
     * Stores the argument in Input, not result, then re-enters resolveActivePeerId with the
     * captured service.
     */
    @Override
    public final Object invokeSuspend(Object Input) {
        this.Input = Input;
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return VpnConnectionForegroundService.resolveActivePeerId(service, this);
    }
}
