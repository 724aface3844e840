/*
 * Click handler shared by three login-screen controls; $r8$classId chooses the action and f$0
 * holds the LoginActivity. Id 0 calls attemptLogin, and id 1 opens a sign-up link whose mode
 * parameter is read from shared preferences. Any other id launches LoginOtpCoroutine with the
 * trimmed email in the activity's lifecycle scope. That last path shows the progress bar and
 * disables btnLogin, textForgotPassword and textRegister before the launch, and it does nothing
 * while the progress bar is already visible.
 */
package app.vpn.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.LifecycleOwnerKt;

import app.databinding.ActivityLoginBinding;

import com.norvalor.vpn.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final LoginActivity f$0;

    public LoginClickListener(LoginActivity loginActivity, int classId) {
        this.$r8$classId = classId;
        this.f$0 = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                int i_2 = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                loginActivity.attemptLogin();
                return;
            case 1:
                int i_12 = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Mode 0 is MODE_PRIVATE. The dark-mode flag defaults to true, so with no saved
                // value the link asks for dark mode.
                SharedPreferences sharedPreferences = loginActivity.getApplicationContext().getSharedPreferences("norvalor_early_prefs", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                String str = sharedPreferences.getBoolean("dark_mode_enabled", true) ? "dark" : "light";
                // The parameters are appended after a leading &; with the flag false, the suffix
                // is &app_signup=1&mode=light.
                String str2 = loginActivity.getString(2131755349) + "&app_signup=1&mode=" + str;
                // Opens the sign-up page in a custom tab, or in any browser if that fails.
                try {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Uri uri = Uri.parse(str2);
                    Intent intent = customTabsIntent.intent;
                    intent.setData(uri);
                    // The builder's start animation bundle is passed along. Any exception here,
                    // such as no activity being able to handle the intent, falls through to a
                    // plain VIEW intent.
                    loginActivity.startActivity(intent, customTabsIntent.startAnimationBundle);
                    return;
                } catch (Exception unused) {
                    loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                    return;
                }
            default:
                int i_13 = LoginActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                ActivityLoginBinding binding = loginActivity.binding;
                if (binding != null) {
                    Editable text = ((TextInputEditText) binding.inputUsername).getText();
                    String input = text != null ? text.toString() : null;
                    // A null text becomes an empty string before trimming, so null, empty and
                    // whitespace-only input all stop at the blank check.
                    String email = StringsKt.trim((CharSequence) (input == null ? "" : input)).toString();
                    if (StringsKt.isBlank(email)) {
                        // Shows a short toast (duration 0) from a string resource and leaves the
                        // form unlocked.
                        Toast.makeText(loginActivity, 2131755133, 0).show();
                        return;
                    }
                    ActivityLoginBinding binding2 = loginActivity.binding;
                    if (binding2 != null) {
                        // Visibility 0 is View.VISIBLE. A visible progress bar is treated as a
                        // request in flight, so a repeated tap returns without launching a second
                        // one.
                        if (((ProgressBar) binding2.progressLogin).getVisibility() != 0) {
                            ActivityLoginBinding binding3 = loginActivity.binding;
                            if (binding3 != null) {
                                ((ProgressBar) binding3.progressLogin).setVisibility(0);
                                ActivityLoginBinding binding4 = loginActivity.binding;
                                if (binding4 != null) {
                                    ((Button) binding4.btnLogin).setEnabled(false);
                                    ActivityLoginBinding binding5 = loginActivity.binding;
                                    if (binding5 != null) {
                                        ((TextView) binding5.textForgotPassword).setEnabled(false);
                                        ActivityLoginBinding binding6 = loginActivity.binding;
                                        if (binding6 != null) {
                                            ((TextView) binding6.textRegister).setEnabled(false);
                                            // Launched only after the form is locked; the
                                            // lifecycle scope cancels it when the activity is
                                            // destroyed.
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new LoginOtpCoroutine(loginActivity, email).run(c));
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }
                // Every null binding read in this branch ends here with an exception that names
                // binding.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
