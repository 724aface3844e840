package app.vpn.tasks;

import android.view.inputmethod.InputMethodManager;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.SplitTunnelAppPickerActivity;
import com.google.android.material.textfield.TextInputEditText;

import O1.a_2;
import P1.i;
import databinding.ActivityBinding;
import e0.F_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * kind picks the back-press behaviour and fixes target's type: 0 expects MainActivity, 1
 * SplitTunnelAppPickerActivity, anything else F_2. A mismatch fails with ClassCastException.
 */
public final class ActionRunner {
   public final int kind;
   public final Object target;
   public boolean enabled;
   public final CopyOnWriteArrayList listeners;
   public a_2 onEnabledChanged;

   public ActionRunner(Object target, int kind) {
      this.kind = kind;
      this.target = target;
      this.enabled = false;
      this.listeners = new CopyOnWriteArrayList();
   }

   public final void handleBackPressed() {
      switch (this.kind) {
         case 0: {
            int flag = MainActivity.initialFlag;
            MainActivity activity = (MainActivity)this.target;
            // enabled is read after the toggle, so it reflects the new search state.
            activity.toggleRegionSearch();
            this.setEnabled(activity.isRegionSearchActive());
            break;
         }
         case 1: {
            SplitTunnelAppPickerActivity activity = (SplitTunnelAppPickerActivity)this.target;
            // Clear the text and focus, hide the keyboard, then reset the filter and empty view,
            // so enabled is computed from the cleared search.
            ActivityBinding binding = activity.binding;
            if (binding == null) {
               i.h("binding");
               throw null;
            }

            ((TextInputEditText)binding.searchInput).setText("");
            binding = activity.binding;
            if (binding == null) {
               i.h("binding");
               throw null;
            }

            ((TextInputEditText)binding.searchInput).clearFocus();
            InputMethodManager inputManager = activity.getSystemService(InputMethodManager.class);
            // Without the service only the keyboard step is skipped; the rest still runs.
            if (inputManager != null) {
               binding = activity.binding;
               if (binding == null) {
                  i.h("binding");
                  throw null;
               }

               inputManager.hideSoftInputFromWindow(((TextInputEditText)binding.searchInput).getWindowToken(), 0);
            }

            AppListAdapter adapter = activity.appListAdapter;
            if (adapter != null) {
               adapter.filterRows("");
            }

            activity.updateEmptyView("");
            this.setEnabled(activity.hasSearchText());
            break;
         }
         default: {
            F_2 fragmentManager = (F_2)this.target;
            fragmentManager.y(true);
            if (fragmentManager.h.enabled) {
               fragmentManager.M();
            } else {
               fragmentManager.g.c();
            }
         }
      }

   }

   /**
    * The callback fires on every call, even when the value is unchanged.
    */
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
      a_2 callback = this.onEnabledChanged;
      if (callback != null) {
         callback.invoke();
      }

   }
}
