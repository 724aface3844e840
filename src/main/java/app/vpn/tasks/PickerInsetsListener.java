package app.vpn.tasks;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalor.vpn.SplitTunnelAppPickerActivity;
import com.google.android.material.appbar.MaterialToolbar;

import P1.i;
import Q.r_2;
import Q.w0_2;
import databinding.ActivityBinding;

/**
 * Every padding and height is computed from the constructor's base values, not the views' current
 * ones, so repeated inset dispatches never accumulate.
 */
public final class PickerInsetsListener implements r_2 {
   public final SplitTunnelAppPickerActivity activity;
   public final int toolbarHeight;
   public final int recyclerBottomPadding;

   public PickerInsetsListener(SplitTunnelAppPickerActivity activity, int toolbarHeight, int recyclerBottomPadding) {
      this.activity = activity;
      this.toolbarHeight = toolbarHeight;
      this.recyclerBottomPadding = recyclerBottomPadding;
   }

   @Override
   public final w0_2 h(View view, w0_2 insets) {
      int flag = SplitTunnelAppPickerActivity.initialFlag;
      SplitTunnelAppPickerActivity activity = this.activity;
      i.e(activity, "this$0");
      i.e(view, "<anonymous parameter 0>");
      I.c_2 bars = insets.a.f(135);
      i.d(bars, "getInsets(...)");
      // Example: bars.b of 80 gives 48; any value up to 32 gives 0, so the toolbar never shrinks
      // below its base height.
      int topInset = bars.b - 32;
      if (topInset < 0) {
         topInset = 0;
      }

      ActivityBinding binding = activity.binding;
      if (binding == null) {
         i.h("binding");
         throw null;
      }

      View root = (LinearLayout)binding.root;
      i.d(root, "getRoot(...)");
      // Only horizontal root padding follows the insets; the toolbar takes the top and the
      // recycler the bottom.
      root.setPadding(bars.a, root.getPaddingTop(), bars.c, root.getPaddingBottom());
      int height = this.toolbarHeight;
      if (height <= 0) {
         // Fall back to the theme's toolbar height attribute.
         TypedValue value = new TypedValue();
         activity.getTheme().resolveAttribute(2130903045, value, true);
         height = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
      }

      binding = activity.binding;
      if (binding == null) {
         i.h("binding");
         throw null;
      }

      View toolbar = (MaterialToolbar)binding.toolbar;
      ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
      // Example: a 56 px base plus topInset 48 gives a 104 px toolbar, and the 48 px top padding
      // keeps the content at base height.
      layoutParams.height = height + topInset;
      toolbar.setLayoutParams(layoutParams);
      binding = activity.binding;
      if (binding == null) {
         i.h("binding");
         throw null;
      }

      toolbar = (MaterialToolbar)binding.toolbar;
      i.d(toolbar, "toolbar");
      toolbar.setPadding(toolbar.getPaddingLeft(), topInset, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
      binding = activity.binding;
      if (binding == null) {
         i.h("binding");
         throw null;
      }

      View recycler = (RecyclerView)binding.recycler;
      i.d(recycler, "recycler");
      // Example: base 16 plus bars.d 24 gives 40.
      int bottomPadding = this.recyclerBottomPadding + bars.d;
      recycler.setPadding(recycler.getPaddingLeft(), recycler.getPaddingTop(), recycler.getPaddingRight(), bottomPadding);
      return w0_2.b;
   }
}
