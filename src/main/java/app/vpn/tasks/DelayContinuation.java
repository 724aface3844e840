package app.vpn.tasks;

import C1.k_2;
import G1.d_2;
import H1.a_2;
import I1.c_2;

public final class DelayContinuation extends c_2 {
   public VpnRepository savedRepository;
   public long savedDelay;
   public Object result;
   public int label;
   public final VpnRepository repository;

   public DelayContinuation(VpnRepository repository, d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The suspension marker passes through unwrapped; any other outcome is wrapped in k_2 before
      // returning.
      Object outcome = this.repository.delay(0L, this);
      return outcome == a_2.COROUTINE_SUSPENDED ? outcome : new k_2(outcome);
   }
}
