package app.vpn.tasks;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.VpnApp;

import G1.d_2;
import I1.c_2;

public final class ActivityOpenContinuation extends c_2 {
   public MainActivity savedActivity;
   public VpnApp savedApp;
   public Object result;
   public int label;
   public final MainActivity activity;

   public ActivityOpenContinuation(MainActivity activity, d_2 completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit of label flags a resume, so pauseVpn continues from the state held in
      // savedActivity and savedApp.
      this.label |= Integer.MIN_VALUE;
      int flag = MainActivity.initialFlag;
      return this.activity.pauseVpn(this);
   }
}
