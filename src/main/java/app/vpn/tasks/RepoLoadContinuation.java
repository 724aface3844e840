package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;

import G1.d_2;
import I1.c_2;

public final class RepoLoadContinuation extends c_2 {
   public TunnelController savedController;
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final TunnelController controller;

   public RepoLoadContinuation(TunnelController controller, d_2 completion) {
      super(completion);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // connect is re-entered with null arguments and this object, whose saved fields carry the
      // state across the suspension.
      return this.controller.connect(null, null, this);
   }
}
