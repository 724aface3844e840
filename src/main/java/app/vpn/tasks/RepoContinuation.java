package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;

import G1.d_2;
import I1.c_2;

public final class RepoContinuation extends c_2 {
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final TunnelController controller;

   public RepoContinuation(TunnelController controller, d_2 completion) {
      super(completion);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // disconnect is re-entered with a null argument; with label's sign bit set it resumes from
      // the saved state.
      return this.controller.disconnect(null, this);
   }
}
