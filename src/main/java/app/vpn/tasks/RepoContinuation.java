/*
 * Holds suspended-call state for TunnelController.disconnect. invokeSuspend records the resume
 * value, sets the sign bit of label and re-enters disconnect with a null first argument and this
 * object.
 */
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.norvalor.vpn.VpnApp;


public final class RepoContinuation extends ContinuationImpl {
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final TunnelController controller;

   public RepoContinuation(TunnelController controller, Continuation completion) {
      super(completion);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.controller.disconnect(null, this);
   }
}
