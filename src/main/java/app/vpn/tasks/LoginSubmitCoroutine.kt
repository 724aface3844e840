/*
 * Sends the login form to the account API and updates the login screen from the result. On success
 * the screen closes; on failure a dialog or a toast is chosen by the error type. The progress
 * indicator is hidden and the button re-enabled before either branch runs, so the form can be used
 * again whatever the outcome.
 */
package app.vpn.tasks

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import com.norvalor.vpn.LoginActivity
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder

suspend fun LoginActivity.submitLogin(username: String, password: String?, otpCode: String, hasOtp: Boolean) {
    // The code is passed only when hasOtp is set; otherwise null is passed.
    val result = VpnApp.getVpnApp(this).accountApi.login(username, password, if (hasOtp) otpCode else null)
    binding.progressLogin.visibility = View.GONE
    binding.btnLogin.isEnabled = true
    result.fold(
        onSuccess = {
            // Opened for a result, the main screen behind it goes on; opened alone, it starts one.
            if (callingActivity == null) startActivity(Intent(this, MainActivity::class.java))
            setResult(Activity.RESULT_OK)
            finish()
        },
        onFailure = { err ->
            when (err) {
                is VpnInactiveException -> {
                    // A blank username in the exception falls back to a placeholder string for the
                    // dialog title.
                    val title = err.username.ifBlank { getString(R.string.last_username_dialog_unknown) }
                    MaterialAlertDialogBuilder(this)
                        .setTitle(title)
                        .setMessage(err.message)
                        .setPositiveButton(R.string.register, null)
                        .setNeutralButton(R.string.register_paid) { _, _ ->
                            startActivity(
                                Intent(Intent.ACTION_VIEW, "https://vpn.example/register".toUri())
                            )
                        }
                        .show()
                }

                is WrongAccountTypeException -> {
                    // A null, empty or whitespace-only message falls back to the stock text; for
                    // example "  " trims to empty and is replaced.
                    val msg = err.message?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.wrong_account_type_msg)
                    // The positive button calls switchToSelectedTypeAndRetry, while cancel only
                    // closes the dialog.
                    MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.wrong_account_type_title)
                        .setMessage(msg)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.switch_and_retry) { _, _ ->
                            switchToSelectedTypeAndRetry()
                        }
                        .show()
                }

                else -> {
                    // Only the exact message "MFA_REQUIRED" reveals the code field and focuses it;
                    // the toast below still shows, with that message as its text.
                    if (err.message == "MFA_REQUIRED") {
                        binding.layoutLoginOtp.visibility = View.VISIBLE
                        updateImeOptions()
                        binding.inputOtp.requestFocus()
                    }
                    val message = err.message ?: getString(R.string.login_failed)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    )
}
