/*
 * List click handler for the app picker that starts splitTunnelToggle for the clicked position in
 * a coroutine tied to the activity's lifecycle.
 */
package app.vpn.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.norvalor.vpn.SplitTunnelAppPickerActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PickerItemClickListener implements AdapterView.OnItemClickListener {
   public final SplitTunnelAppPickerActivity activity;

   public PickerItemClickListener(SplitTunnelAppPickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      SplitTunnelAppPickerActivity activity = this.activity;
      // lifecycleScope cancels the launched toggle when the activity is destroyed. launch returns
      // at once, so the click handler does not wait for the toggle.
      Intrinsics.checkNotNullParameter(activity, "this$0");
      // Each click launches its own splitTunnelToggle for the clicked position; view and
      // id are not used.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SplitTunnelToggleCoroutineKt.splitTunnelToggle(activity, position, cont));
   }
}
