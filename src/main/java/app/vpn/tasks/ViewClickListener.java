package app.vpn.tasks;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ViewClickListener(Object target, int action) { this.action = action; this.target = target; }

    @Override
    public final void onClick(View view) {
        // Action codes: 0 toggles an app row's checkbox, 2 clears a text field, 3 calls u(), and
        // any other code toggles password masking.
        switch (action) {
            case 0: {
                // Tapping the row toggles its checkbox
                AppRowHolder holder = (AppRowHolder) this.target;
                CompoundButton checkBox = (CheckBox) holder.binding.chkApp;
                // setChecked fires the checkbox's change listener, so the row updates as if the
                // box itself was tapped.
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            case 1:
                ((com.google.android.material.datepicker.n_2) this.target).I();
                throw null;
            case 2: {
                t1.c_2 delegate = (t1.c_2) this.target;
                EditText editText = delegate.i;
                // Nothing runs without a field; q() still runs when the field has no editable
                // text.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.q();
                }
                return;
            }
            case 3:
                ((t1.j) this.target).u();
                return;
            default: {
                // Toggle between hidden and visible password text, keeping the cursor position
                t1.s_2 delegate = (t1.s_2) this.target;
                TextView field = delegate.f;
                if (field != null) {
                    // Read before masking changes; -1 means no selection, and then no cursor is
                    // restored.
                    int selectionEnd = field.getSelectionEnd();
                    TextView current = delegate.f;
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // A null transformation shows the text as typed.
                        delegate.f.setTransformationMethod(null);
                    } else {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.q();
                }
                return;
            }
        }
    }
}
