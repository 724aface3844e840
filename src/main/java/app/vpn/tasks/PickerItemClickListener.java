package app.vpn.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.norvalor.vpn.SplitTunnelAppPickerActivity;

import P1.i;
import h3.y_2;

public final class PickerItemClickListener implements AdapterView.OnItemClickListener {
   public final SplitTunnelAppPickerActivity activity;

   public PickerItemClickListener(SplitTunnelAppPickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int flag = SplitTunnelAppPickerActivity.initialFlag;
      SplitTunnelAppPickerActivity activity = this.activity;
      i.e(activity, "this$0");
      // Each click launches its own SplitTunnelToggleCoroutine for the clicked position; view and
      // id are not used.
      y_2.q(androidx.lifecycle.T_2.f(activity), null, null, new SplitTunnelToggleCoroutine(activity, position, null), 3);
   }
}
