/*
 * Builds and shows the notice dialog: a title view with the last username or a placeholder, and a
 * body with notice text, version and four buttons. Each button launches its work in a coroutine
 * and then dismisses the dialog without waiting for it. A coroutine that refreshes the dialog's
 * content is started and handed to the dismiss listener. dialogShown is set only after show(), so
 * if anything throws before that, the notice button is made clickable again and the error is
 * rethrown.
 */
package app.vpn.tasks

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.BuildConfig
import com.norvalor.vpn.LoginActivity
import com.norvalor.vpn.MainActivity
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun MainActivity.showNoticeDialog(scope: CoroutineScope, dialogShown: Ref.BooleanRef) {
    try {
        // A null or whitespace-only stored name becomes an empty string, which selects the
        // placeholder title and the body that holds only the disclaimer.
        val lastUsername = repo.store.lastUsernameFlow.first()?.trim().orEmpty()
        val displayName = lastUsername.takeIf { it.isNotBlank() }
            ?: getString(R.string.last_username_dialog_unknown)
        val contentView = layoutInflater.inflate(R.layout.dialog_last_username, null)
        val usernameText = contentView.findViewById<TextView>(R.id.lastUsernameHintText)
        usernameText.text = displayName

        val buttonsLayout = layoutInflater.inflate(R.layout.dialog_notice_buttons, null)
        val noticeText = buttonsLayout.findViewById<TextView>(R.id.noticeText)
        val btnDetail = buttonsLayout.findViewById<MaterialButton>(R.id.btnDetail)
        val btnCancelSub = buttonsLayout.findViewById<MaterialButton>(R.id.btnCancelSub)
        val btnLogout = buttonsLayout.findViewById<MaterialButton>(R.id.btnLogout)
        val btnRefresh = buttonsLayout.findViewById<MaterialButton>(R.id.btnRefresh)
        buttonsLayout.findViewById<TextView>(R.id.versionText).text = getString(R.string.version_format, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

        VpnServiceController.bindButtonLabel(this, btnDetail)

        // With a username, the body is the personal notice, a blank line, and then the disclaimer;
        // without one, it is only the disclaimer.
        noticeText.text = if (lastUsername.isNotBlank()) {
            getString(R.string.notice_body, lastUsername) + "\n\n" + getString(R.string.notice_disclaimer)
        } else {
            getString(R.string.notice_disclaimer)
        }

        val dialog = MaterialAlertDialogBuilder(this)
            .setCustomTitle(contentView)
            .setView(buttonsLayout)
            .create()

        // Logs out, opens the login screen and finishes this activity inside the coroutine; the
        // dialog is dismissed at once.
        btnCancelSub.setOnClickListener {
            lifecycleScope.launch {
                repo.logout()
                startActivity(Intent(this@showNoticeDialog, LoginActivity::class.java))
                finish()
            }
            dialog.dismiss()
        }
        btnRefresh.setOnClickListener {
            scope.launch { refreshRegions() }
            dialog.dismiss()
        }
        // One-tap connect/disconnect from notice dialog
        btnLogout.setOnClickListener {
            // Disconnects when the controller's current state is ConnectedState; otherwise it runs
            // the launch auto-connect.
            lifecycleScope.launch { if (VpnApp.getVpnApp(this@showNoticeDialog).storeController.state.value is ConnectedState) disconnectVpn() else autoConnectOnLaunch() }
            dialog.dismiss()
        }

        val refreshJob = lifecycleScope.launch {
            refreshNoticeDialog(dialog, usernameText, noticeText, lastUsername)
        }
        // The listener is given the refresh job together with this activity.
        dialog.setOnDismissListener(DialogDismissListener(refreshJob, this))

        dialog.show()
        dialogShown.element = true
    } catch (e: Throwable) {
        // Let the user try again if the dialog could not be shown
        if (!dialogShown.element) {
            binding.noticeButton.isClickable = true
        }
        throw e
    }
}
