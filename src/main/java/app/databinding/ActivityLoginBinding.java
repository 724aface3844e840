/*
 * Inflates the login layout and keeps typed references to its views, so the login screen reads
 * fields instead of looking views up by id itself. inflate creates the ScrollView root with no
 * parent, then the private constructor finds each child once by id. The fields are final and set
 * only there, and getRoot returns that same ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvalor.vpn.R;

/** Binding of res/layout/activity_login.xml (written by hand; no view binding generator here). */
public final class ActivityLoginBinding implements ViewBinding {
    public final ScrollView scrollView;
    public final Spinner spinnerLoginLanguage;
    public final TextView textLoginOffline;
    public final TextInputEditText inputUsername;
    public final TextInputEditText inputPassword;
    public final TextInputLayout layoutLoginOtp;
    public final TextInputEditText inputOtp;
    public final MaterialButton btnLogin;
    public final ProgressBar progressLogin;
    public final TextView textRequestOtp;
    public final TextView textForgotPassword;
    public final TextView textRegister;

    /**
     * ViewBindings.findChildViewById returns null when the id is not in the tree, so a layout
     * lacking one of these ids leaves that field null instead of failing here.
     */
    private ActivityLoginBinding(ScrollView root) {
        scrollView = root;
        spinnerLoginLanguage = ViewBindings.findChildViewById(root, R.id.spinnerLoginLanguage);
        textLoginOffline = ViewBindings.findChildViewById(root, R.id.textLoginOffline);
        inputUsername = ViewBindings.findChildViewById(root, R.id.inputUsername);
        inputPassword = ViewBindings.findChildViewById(root, R.id.inputPassword);
        layoutLoginOtp = ViewBindings.findChildViewById(root, R.id.layoutLoginOtp);
        inputOtp = ViewBindings.findChildViewById(root, R.id.inputOtp);
        btnLogin = ViewBindings.findChildViewById(root, R.id.btnLogin);
        progressLogin = ViewBindings.findChildViewById(root, R.id.progressLogin);
        textRequestOtp = ViewBindings.findChildViewById(root, R.id.textRequestOtp);
        textForgotPassword = ViewBindings.findChildViewById(root, R.id.textForgotPassword);
        textRegister = ViewBindings.findChildViewById(root, R.id.textRegister);
    }

    @Override
    public ScrollView getRoot() {
        return scrollView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's root itself,
        // which the cast needs. A root that is not a ScrollView throws ClassCastException. The XML
        // root's layout params are not applied until a caller attaches the view.
        return new ActivityLoginBinding((ScrollView) inflater.inflate(R.layout.activity_login, null, false));
    }
}
