/*
 * Key listener that moves focus along MainActivity's four direction maps. For a D-pad key press it
 * looks up the current view in the map for that direction and focuses the mapped target.
 */
package app.vpn.tasks;

import android.view.KeyEvent;
import android.view.View;

import com.norvalor.vpn.MainActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DpadFocusListener implements View.OnKeyListener {
   public final MainActivity activity;

   public DpadFocusListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      int flag = MainActivity.initialFlag;
      MainActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      boolean handled = false;
      // Only key-down (action 0) is handled; key-up and other actions return false, so the event
      // is not consumed.
      if (event.getAction() != 0) {
         return false;
      } else {
         Map focusMap;
         switch (keyCode) {
            // Codes 19 to 22 are KEYCODE_DPAD_UP, DOWN, LEFT and RIGHT; any other key returns
            // false.
            case 19:
               focusMap = activity.upKeyPrev;
               break;
            case 20:
               focusMap = activity.downKeyNext;
               break;
            case 21:
               focusMap = activity.buttonToCard;
               break;
            case 22:
               focusMap = activity.cardToButton;
               break;
            default:
               return false;
         }

         View target = (View)focusMap.get(view);
         // With no entry for this view, the key is left unconsumed, so the default focus handling
         // still runs.
         if (target != null) {
            target.requestFocus();
            handled = true;
         }

         return handled;
      }
   }
}
