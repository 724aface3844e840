package app.vpn.tasks;

import C1.k_2;
import G1.d_2;
import H1.a_2;
import I1.c_2;

public final class ServiceContinuation extends c_2 {
   public Object result;
   public int label;
   public final VpnRepository repository;

   public ServiceContinuation(VpnRepository repository, d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // callService is re-entered with null arguments; the suspension marker returns as is, and
      // any other outcome is wrapped in k_2.
      Object outcome = this.repository.callService(null, null, this);
      return outcome == a_2.COROUTINE_SUSPENDED ? outcome : new k_2(outcome);
   }
}
