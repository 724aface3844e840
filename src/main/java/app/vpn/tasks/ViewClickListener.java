/*
 * Click listener whose behaviour depends on an action code. Only code 0 is handled, using the
 * AppRowHolder passed as target. Any other code does nothing.
 */
package app.vpn.tasks;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ViewClickListener(Object target, int action) { this.action = action; this.target = target; }

    @Override
    public final void onClick(View view) {
        // Action code 0 toggles an app row's checkbox.
        switch (action) {
            case 0: {
                // Tapping the row toggles its checkbox
                AppRowHolder holder = (AppRowHolder) this.target;
                CompoundButton checkBox = (CheckBox) holder.binding.chkApp;
                // The change goes through setChecked, so the checked-change listener set by the
                // adapter fires just as if the box itself had been tapped.
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
        }
    }
}
