package app.vpn.tasks

import android.view.View
import android.widget.Toast
import com.norvalor.vpn.LoginActivity
import com.norvalor.vpn.VpnApp

/**
 * The e-mailed code request started by LoginClickListener: asks the server for a code, re-enables
 * the form, shows the code field once a code is on its way and toasts the server's answer.
 */
class LoginOtpCoroutine(private val activity: LoginActivity, private val email: String) {
    suspend fun run() {
        val result = VpnApp.getVpnApp(activity).accountApi.requestLoginCode(email)
        with(activity.binding) {
            progressLogin.visibility = View.GONE
            btnLogin.isEnabled = true
            textForgotPassword.isEnabled = true
            textRegister.isEnabled = true
            if (result.isSuccess) layoutLoginOtp.visibility = View.VISIBLE
            activity.updateImeOptions()
            if (result.isSuccess) inputOtp.requestFocus()
        }
        Toast.makeText(activity, result.fold({ it.toString() }, { it.message }), Toast.LENGTH_LONG).show()
    }
}
