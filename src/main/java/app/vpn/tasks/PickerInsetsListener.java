/*
 * Applies window insets to the app picker screen. The root gets side padding, the toolbar grows by
 * the top inset beyond a fixed allowance and pads its content down by the same amount, and the app
 * list gets extra bottom padding. Sizes come from base values held in fields, not from the views'
 * current padding, so each inset dispatch replaces earlier results instead of adding to them. The
 * insets are then consumed.
 */
package app.vpn.tasks;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalor.vpn.SplitTunnelAppPickerActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.norvalor.vpn.databinding.ActivityBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PickerInsetsListener implements OnApplyWindowInsetsListener {
   public final SplitTunnelAppPickerActivity activity;
   /**
    * Base toolbar height in pixels; zero or less means it is read from the theme on each dispatch.
    */
   public final int toolbarHeight;
   /**
    * Base bottom padding of the app list, before the bottom inset is added.
    */
   public final int recyclerBottomPadding;

   public PickerInsetsListener(SplitTunnelAppPickerActivity activity, int toolbarHeight, int recyclerBottomPadding) {
      this.activity = activity;
      this.toolbarHeight = toolbarHeight;
      this.recyclerBottomPadding = recyclerBottomPadding;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      SplitTunnelAppPickerActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
      // A single Insets value for the given type mask; its left, right, top and bottom feed the
      // padding and height below.
      Insets bars = insets.getInsets(135);
      Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
      // Example: bars.top of 80 gives 48; any value up to 32 gives 0, so the toolbar never shrinks
      // below its base height.
      int topInset = bars.top - 32;
      if (topInset < 0) {
         topInset = 0;
      }

      ActivityBinding binding = activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      View root = (LinearLayout)binding.root;
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      // Only left and right are set here; the root's own top and bottom padding are kept.
      root.setPadding(bars.left, root.getPaddingTop(), bars.right, root.getPaddingBottom());
      int height = this.toolbarHeight;
      if (height <= 0) {
         // Fall back to the theme's toolbar height attribute.
         TypedValue value = new TypedValue();
         activity.getTheme().resolveAttribute(2130903045, value, true);
         height = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
      }

      binding = activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      View toolbar = (MaterialToolbar)binding.appTopToolbar;
      ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
      // Example: a base height of 56 with a top inset of 48 gives a toolbar 104 tall, and the 48
      // of top padding set below keeps its content under the inset.
      layoutParams.height = height + topInset;
      toolbar.setLayoutParams(layoutParams);
      binding = activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      toolbar = (MaterialToolbar)binding.appTopToolbar;
      Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
      toolbar.setPadding(toolbar.getPaddingLeft(), topInset, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
      binding = activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      View recycler = (RecyclerView)binding.appsRecyclerView;
      Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
      // Example: base 16 plus bars.bottom 24 gives 40.
      int bottomPadding = this.recyclerBottomPadding + bars.bottom;
      recycler.setPadding(recycler.getPaddingLeft(), recycler.getPaddingTop(), recycler.getPaddingRight(), bottomPadding);
      // Consuming the insets stops them from being passed on to child views.
      return WindowInsetsCompat.CONSUMED;
   }
}
