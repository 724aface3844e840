/*
 * One click-listener class serves several popup menu entries, chosen by the action code given at
 * construction. Codes 0 to 2 pass fixed values to the activity's duration picker and 3 passes
 * null. Code 4 closes the popup and opens the port-forward screen. Every other code hands the
 * popup and activity to ConnectionOptionsPopup.
 */
package app.vpn.tasks;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.PortForwardActivity;

public final class PopupTimerClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final PopupWindow popup;

    public PopupTimerClickListener(PopupWindow popupWindow, MainActivity mainActivity, int action) {
        this.action = action;
        this.popup = popupWindow;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow = this.popup;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                // The presets differ only in the value passed, so adding one means adding a case
                // with a new code.
                MainActivity.showDurationPicker(popupWindow, mainActivity, 300000L);
                return;
            case 1:
                MainActivity.showDurationPicker(popupWindow, mainActivity, 1800000L);
                return;
            case 2:
                MainActivity.showDurationPicker(popupWindow, mainActivity, 7200000L);
                return;
            case 3:
                // Null gives the picker no preset value.
                MainActivity.showDurationPicker(popupWindow, mainActivity, null);
                return;
            case 4:
                // The popup is dismissed first because the main activity stays alive behind the
                // new screen.
                popupWindow.dismiss();
                mainActivity.startActivity(new Intent(mainActivity, PortForwardActivity.class));
                return;
            case 5:
                ConnectionOptionsPopup.handleOptionClick(popupWindow, mainActivity);
                return;
            case 6:
                ConnectionOptionsPopup.handleOptionClick(popupWindow, mainActivity);
                return;
            default:
                ConnectionOptionsPopup.handleOptionClick(popupWindow, mainActivity);
                return;
        }
    }
}
