package app.vpn.tasks

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import com.norvalor.vpn.LoginActivity
import com.norvalor.vpn.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Progress and the login button are restored before the result is handled, so every branch leaves
 * the form usable again.
 */
suspend fun LoginActivity.loginRequest2(username: String, password: String?, selectedType: String, rememberPassword: Boolean) {
    // The account type is passed only when rememberPassword is set; otherwise null is passed.
    val result = VpnRepository(this).login(username, password, if (rememberPassword) selectedType else null)
    binding.progress.visibility = View.GONE
    binding.loginButton.isEnabled = true
    result.fold(
        onSuccess = {
            setResult(Activity.RESULT_OK)
            finish()
        },
        onFailure = { err ->
            when (err) {
                is VpnInactiveException -> {
                    // A blank username falls back to the placeholder title.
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
                    // A null, empty or whitespace-only message falls back to the local default
                    // text.
                    val msg = err.message?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.wrong_account_type_msg)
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
                    // Any other error shows its own message, or the generic failure text when it
                    // has none.
                    val message = err.message ?: getString(R.string.login_failed)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    )
}
