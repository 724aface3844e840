/*
 * Click handler bound to one region string that hands the click to MainActivity. Kinds 0 and 2
 * call onRegionSelected; kind 1 and any other value call searchRegion.
 */
package app.vpn.tasks;

import android.view.View;

import com.norvalor.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClickActionListener implements View.OnClickListener {
   public final int kind;
   public final MainActivity activity;
   /**
    * Passed unchanged to the activity; it must be non-null, or the check in onClick throws.
    */
   public final String region;

   public ClickActionListener(MainActivity activity, String region, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.region = region;
   }

   @Override
   public final void onClick(View view) {
      String region = this.region;
      MainActivity activity = this.activity;
      switch (this.kind) {
         case 0:
            int flag = MainActivity.initialFlag;
            // Both checks fail fast on a null activity or region before the activity is called.
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(region, "$r");
            activity.onRegionSelected(region);
            break;
         case 1:
            flag = MainActivity.initialFlag;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(region, "$r");
            activity.searchRegion(region);
            break;
         case 2:
            flag = MainActivity.initialFlag;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(region, "$r");
            activity.onRegionSelected(region);
            break;
         // Any kind other than 0, 1 or 2 lands here and searches, the same as kind 1.
         default:
            flag = MainActivity.initialFlag;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(region, "$r");
            activity.searchRegion(region);
      }

   }
}
