package app.vpn.tasks;

/**
 * Continuation frame for VpnRepository.fetchConfig. It keeps the config text and attempt count
 * across retries.
 */
public final class ConfigResultContinuation extends I1.c_2 {
    public VpnRepository cachedRepository;
    public String configText;
    public int attempt;
    public Object value;
    public int label;
    public final VpnRepository repository;

    public ConfigResultContinuation(VpnRepository vpnRepository, G1.d_2 continuation) {
        super(continuation);
        this.repository = vpnRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // A COROUTINE_SUSPENDED marker is returned as is. Anything else is wrapped in C1.k_2.
        Object result = this.repository.fetchConfig(0, null, this);
        if (result == H1.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return new C1.k_2(result);
    }
}
