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

import app.databinding.ActivityLoginBinding;

import com.norvalor.vpn.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * $r8$classId 0 attempts login, 1 opens the sign-up page, and any other value requests an emailed
 * login.
 */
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
                P1.i.e(loginActivity, "this$0");
                loginActivity.attemptLogin();
                return;
            case 1:
                int i_12 = LoginActivity.INITIAL_FLAG;
                P1.i.e(loginActivity, "this$0");
                SharedPreferences sharedPreferences = loginActivity.getApplicationContext().getSharedPreferences("norvalor_early_prefs", 0);
                P1.i.d(sharedPreferences, "getSharedPreferences(...)");
                // Dark is used when the preference has never been stored.
                String str = sharedPreferences.getBoolean("dark_mode_enabled", true) ? "dark" : "light";
                // The base string must already hold a query, since parameters are appended with
                // "&"; dark mode adds "&app_signup=1&mode=dark".
                String str2 = loginActivity.getString(2131755349) + "&app_signup=1&mode=" + str;
                // Opens the sign-up page in a custom tab, or in any browser if that fails.
                try {
                    J0.e_2 customTabsIntent = new n0.f_2().a();
                    Uri uri = Uri.parse(str2);
                    Intent intent = (Intent) customTabsIntent.l;
                    intent.setData(uri);
                    loginActivity.startActivity(intent, (Bundle) customTabsIntent.m);
                    return;
                } catch (Exception unused) {
                    loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)));
                    return;
                }
            default:
                int i_13 = LoginActivity.INITIAL_FLAG;
                P1.i.e(loginActivity, "this$0");
                ActivityLoginBinding binding = loginActivity.binding;
                if (binding != null) {
                    Editable text = ((TextInputEditText) binding.emailInput).getText();
                    // A null field text is treated as an empty string.
                    String input = text != null ? text.toString() : null;
                    String email = f3.d_2.a1(input == null ? "" : input).toString();
                    if (f3.l_2.v0(email)) {
                        Toast.makeText(loginActivity, 2131755133, 0).show();
                        return;
                    }
                    ActivityLoginBinding binding2 = loginActivity.binding;
                    if (binding2 != null) {
                        // A visible progress bar means a request is running, so repeated clicks
                        // start no second request.
                        if (((ProgressBar) binding2.progressBar).getVisibility() != 0) {
                            // The bar is shown and the login button and both links are disabled
                            // before launch, so no other action starts meanwhile.
                            ActivityLoginBinding binding3 = loginActivity.binding;
                            if (binding3 != null) {
                                ((ProgressBar) binding3.progressBar).setVisibility(0);
                                ActivityLoginBinding binding4 = loginActivity.binding;
                                if (binding4 != null) {
                                    ((Button) binding4.loginButton).setEnabled(false);
                                    ActivityLoginBinding binding5 = loginActivity.binding;
                                    if (binding5 != null) {
                                        ((TextView) binding5.firstLinkText).setEnabled(false);
                                        ActivityLoginBinding binding6 = loginActivity.binding;
                                        if (binding6 != null) {
                                            ((TextView) binding6.secondLinkText).setEnabled(false);
                                            h3.y_2.q(androidx.lifecycle.T_2.f(loginActivity), null, null, new LoginOtpCoroutine(loginActivity, email, null), 3);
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
                // Reached when binding is null at any of the reads above.
                P1.i.h("binding");
                throw null;
        }
    }
}
