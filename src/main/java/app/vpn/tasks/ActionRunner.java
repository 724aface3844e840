/*
 * Back-press handler for two screens, chosen by kind. For kind 0 it toggles the main screen's
 * region search. For kind 1 it resets the app picker's search field, keyboard and list filter.
 * After each press it re-enables itself only while the screen still has something to undo, so the
 * next press falls through to the default back behaviour.
 */
package app.vpn.tasks;

import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.SplitTunnelAppPickerActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.norvalor.vpn.databinding.ActivityBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind picks the back-press behaviour and fixes target's type: 0 expects MainActivity, 1
 * SplitTunnelAppPickerActivity. A mismatch fails with ClassCastException.
 */
public final class ActionRunner extends OnBackPressedCallback {
   public final int kind;
   public final Object target;

   public ActionRunner(Object target, int kind) {
      // Starts disabled, so it intercepts nothing until the owning screen enables it.
      super(false);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void handleOnBackPressed() {
      switch (this.kind) {
         case 0: {
            int flag = MainActivity.initialFlag;
            MainActivity activity = (MainActivity)this.target;
            activity.toggleRegionSearch();
            // Stays enabled only while region search is still active after the toggle.
            this.setEnabled(activity.isRegionSearchActive());
            break;
         }
         case 1: {
            SplitTunnelAppPickerActivity activity = (SplitTunnelAppPickerActivity)this.target;
            ActivityBinding binding = activity.binding;
            // Every read of binding is checked; an unset binding throws, so the following throw is
            // never reached.
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            ((TextInputEditText)binding.searchInput).setText("");
            binding = activity.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               throw null;
            }

            ((TextInputEditText)binding.searchInput).clearFocus();
            // getSystemService can return null; the keyboard is then left as is, and the filter
            // and empty-view reset still run.
            InputMethodManager inputManager = activity.getSystemService(InputMethodManager.class);
            if (inputManager != null) {
               binding = activity.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }

               inputManager.hideSoftInputFromWindow(((TextInputEditText)binding.searchInput).getWindowToken(), 0);
            }

            // Resets the list filter and the empty view to match the now-empty field; with no
            // adapter yet, only the empty view is updated.
            AppListAdapter adapter = activity.appListAdapter;
            if (adapter != null) {
               adapter.filterRows("");
            }

            activity.updateEmptyView("");
            this.setEnabled(activity.hasSearchText());
            break;
         }
      }

   }
}
