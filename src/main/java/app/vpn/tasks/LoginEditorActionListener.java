/*
 * Keyboard action handler for login text fields that starts a login attempt on submit. Kind 0
 * submits on actionId 6, 2 or 4 or on an Enter key-down event. Any other kind also treats actionId
 * 5 as a move to the one-time code field when that field is visible, and otherwise as a submit.
 * Returning true tells the framework the action was consumed.
 */
package app.vpn.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.norvalor.vpn.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.databinding.ActivityLoginBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LoginActivity loginActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int flag = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // keyEvent may be null, so it is checked first; only action 0 with key code 66
                // counts, so a single Enter press does not trigger twice on key-up.
                boolean enterPressed = keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66;
                if (actionId != 6 && actionId != 2 && actionId != 4 && !enterPressed) {
                    // Returning false leaves the action to the default handling.
                    return false;
                }
                loginActivity.attemptLogin();
                return true;
            }
            default: {
                int flag = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                boolean enterPressed = keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66;
                boolean submitAction = true;
                boolean nextAction = actionId == 5;
                // submitAction starts true and is cleared unless actionId is 6, 2 or 4; actionId 5
                // is kept separately in nextAction.
                if (actionId != 6 && actionId != 2 && actionId != 4) {
                    submitAction = false;
                }
                // The focus move is tried before any submit, so when the code field is visible,
                // action 5 moves the cursor and no login starts.
                if (nextAction) {
                    ActivityLoginBinding binding = loginActivity.binding;
                    if (binding == null) {
                        // binding is a late-initialised property; reading it before the activity
                        // sets it throws rather than returning null.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextInputLayout layoutLoginOtp = (TextInputLayout) binding.layoutLoginOtp;
                    Intrinsics.checkNotNullExpressionValue(layoutLoginOtp, "layoutLoginOtp");
                    // Move focus to the one-time code field when it is shown.
                    if (layoutLoginOtp.getVisibility() == 0) {
                        ActivityLoginBinding binding2 = loginActivity.binding;
                        if (binding2 != null) {
                            ((TextInputEditText) binding2.inputOtp).requestFocus();
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Action 5 reaches this point only when the code field is hidden, and it then
                // submits like the other actions.
                if (submitAction || enterPressed || nextAction) {
                    loginActivity.attemptLogin();
                    return true;
                }
                return false;
            }
        }
    }
}
