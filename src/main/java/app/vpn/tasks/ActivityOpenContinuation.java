/*
 * Holds suspended-call state for MainActivity.pauseVpn. invokeSuspend stores the resume value,
 * sets the sign bit of label and re-enters pauseVpn with this same object as its continuation.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.VpnApp;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityOpenContinuation extends ContinuationImpl {
   public MainActivity savedActivity;
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final MainActivity activity;

   public ActivityOpenContinuation(MainActivity activity, Continuation completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      int flag = MainActivity.initialFlag;
      return this.activity.pauseVpn(this);
   }
}
