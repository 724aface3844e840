package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;

import G1.d_2;
import I1.c_2;

public final class MainActivityContinuation3 extends c_2 {
   public MainActivity savedActivity;
   public Object result;
   public int label;
   public final MainActivity activity;

   public MainActivityContinuation3(MainActivity activity, d_2 completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks a resume, so updateServerLabel continues from this
      // object's saved state.
      this.label |= Integer.MIN_VALUE;
      return MainActivity.updateServerLabel(this.activity, this);
   }
}
