/*
 * Holds suspended-call state for the static MainActivity.updateServerLabel. invokeSuspend records
 * the resume value, sets the sign bit of label and re-enters updateServerLabel with the stored
 * activity and this object.
 */
package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityServerLabelContinuation extends ContinuationImpl {
   public MainActivity savedActivity;
   public Object result;
   public int label;
   public final MainActivity activity;

   public MainActivityServerLabelContinuation(MainActivity activity, Continuation completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return MainActivity.updateServerLabel(this.activity, this);
   }
}
