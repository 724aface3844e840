/*
 * Holds suspended-call state for TunnelController.connect. invokeSuspend records the resume value,
 * sets the sign bit of label and re-enters connect with null for both leading arguments and this
 * object.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.VpnApp;


public final class RepoLoadContinuation extends ContinuationImpl {
   public TunnelController savedController;
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final TunnelController controller;

   public RepoLoadContinuation(TunnelController controller, Continuation completion) {
      super(completion);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.controller.connect(null, null, this);
   }
}
