/*
 * Fills the account dialog after fetching the account. On success it stores the username,
 * refreshes the server label and shows the username and account status. On failure it shows an
 * error message, prefixed with a welcome line when a title is given.
 */
package app.vpn.tasks

import android.app.Dialog
import android.widget.TextView
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.network.UnderlyingInternetChecker

class StatusUpdateJob(
    private val activity: MainActivity,
    private val dialog: Dialog,
    private val primaryText: TextView,
    private val secondaryText: TextView,
    private val title: String,
) {
    suspend fun run() {
        val accountResult = activity.repo.fetchAccount()
        // The fetch suspends, so the dialog may have been dismissed in the meantime; in that case
        // nothing is saved or written.
        if (!dialog.isShowing) return
        accountResult.fold(
            onSuccess = { account ->
                activity.repo.session.saveLastUsername(account.username)
                activity.updateServerLabel()
                val usernameText = account.username.trim()
                if (usernameText.isNotBlank()) {
                    // A blank username leaves the earlier primary text as it was.
                    primaryText.text = usernameText
                }
                secondaryText.text = account.accountStatus
            },
            onFailure = { e ->
                var message = e.message ?: activity.getString(R.string.account_error)
                if (!UnderlyingInternetChecker.hasValidatedNonVpnInternet(activity)) {
                    // Without validated non-VPN internet, this connectivity message replaces any
                    // fetch error text.
                    message = activity.getString(R.string.wg_internet_required)
                }
                secondaryText.text = if (title.isNotBlank()) {
                    activity.getString(R.string.main_welcome, title) + "\n\n" + message
                } else {
                    message
                }
            },
        )
    }
}
