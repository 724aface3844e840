package app.vpn.tasks;

/**
 * Continuation frame for VpnRepository.fetchResult. It stores three strings across suspension.
 */
public final class ResultWrapperContinuation extends I1.c_2 {
    public VpnRepository cachedRepository;
    public String first;
    public String second;
    public String third;
    public Object value;
    public int label;
    public final VpnRepository repository;

    public ResultWrapperContinuation(VpnRepository vpnRepository, G1.d_2 continuation) {
        super(continuation);
        this.repository = vpnRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // A COROUTINE_SUSPENDED marker is passed through unchanged. Any other outcome is wrapped
        // in C1.k_2 before returning.
        Object result = this.repository.fetchResult(null, null, this);
        if (result == H1.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new C1.k_2(result);
    }
}
