/*
 * Drives LoginActivity under Robolectric against one ApiServer that the companion starts, with its
 * origin set in norvalor.api.origin, and shares across all tests in the class. Every test first
 * runs freshStores and opens a new screen, and closeScreens runs after it. account creates a new
 * numbered user on the server, and submit fills the form and clicks login. idleUntil then runs the
 * main looper in a loop until the progress bar hides, so the server's answer has reached the
 * screen before the assertions.
 */
package com.norvalor.vpn

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.datastore.recent.AppPreferences
import app.vpn.tasks.LanguageSpinnerListener
import app.vpn.tasks.VpnRepository
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var activity: LoginActivity
    /**
     * A getter, so after open() replaces the activity it reads the new screen's binding.
     */
    private val b get() = activity.binding
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        freshStores()
        open()
    }

    private fun open() {
        // Starts LoginActivity through startScreen and keeps the started instance.
        activity = startScreen(LoginActivity::class.java).get()
    }

    @After
    fun finish() = closeScreens()

    @Test
    fun logsInWithUsernameAndPasswordAndStartsTheMainScreen() {
        val user = account()
        submit(user, "pw-$user")
        // On success the screen finishes and the next started activity is MainActivity.
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Checks through a new VpnRepository that the login was stored.
        assertTrue(runIdling { VpnRepository(app).isLoggedIn() })
    }

    @Test
    fun blankUsernameOrPasswordWithoutCodeIsRefused() {
        // Nothing is sent to the server here, so the test does not wait for the progress bar.
        submit("", "secret", wait = false)
        assertEquals(app.getString(R.string.error_login_empty_username), ShadowToast.getTextOfLatestToast())
        // With a blank password, the five-digit code "12345" still gets the "password or code
        // required" toast.
        submit("alice@example.test", "", "12345", wait = false)
        assertEquals(app.getString(R.string.error_login_password_or_code_required), ShadowToast.getTextOfLatestToast())
        // A refused form never shows the progress bar.
        assertEquals(View.GONE, b.progressLogin.visibility)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        submit(account(), "not-the-password")
        // The server's message is shown as it is, and the button is enabled again so the user can
        // retry.
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(b.btnLogin.isEnabled)
    }

    @Test
    fun mfaAccountGetsTheCodeFieldAndLogsInWithTheCode() {
        val user = account(mfa = true)
        // Opened by the main screen for a result: the login screen returns to it.
        shadowOf(activity).setCallingActivity(ComponentName(app, MainActivity::class.java))
        // The code field stays hidden until the server answers that MFA is required.
        assertEquals(View.GONE, b.layoutLoginOtp.visibility)
        submit(user, "pw-$user")
        assertEquals(View.VISIBLE, b.layoutLoginOtp.visibility)
        assertFalse(activity.isFinishing)
        requestCode()
        // Logs in with an empty password and the code the server last issued for this user.
        submit(user, "", server.lastOtp(user))
        assertTrue(activity.isFinishing)
        // With a calling activity set, the screen returns RESULT_OK and does not start
        // MainActivity itself.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun requestsAnEmailedCode() {
        // Without a username, the code request is refused with a toast.
        b.textRequestOtp.performClick()
        assertEquals(app.getString(R.string.error_otp_username_required), ShadowToast.getTextOfLatestToast())
        val user = account()
        b.inputUsername.setText(user)
        requestCode()
        assertEquals("A login code was sent to your email.", ShadowToast.getTextOfLatestToast())
        assertNotNull(server.lastOtp(user))
        assertEquals(View.VISIBLE, b.layoutLoginOtp.visibility)
        // After the request completes, login, register and forgot-password are all enabled again.
        assertTrue(b.btnLogin.isEnabled && b.textRegister.isEnabled && b.textForgotPassword.isEnabled)
    }

    @Test
    fun accountWithoutVpnAccessGetsTheInactiveDialog() {
        val user = account(access = false)
        submit(user, "pw-$user")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The inactive dialog's title is the username and its message is the server's text.
        assertEquals(user, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Your account has no active VPN access.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button leads to an ACTION_VIEW intent while the login screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongAccountTypeGetsItsDialogAndSwitchClearsTheForm() {
        val user = account(type = "web")
        submit(user, "pw-$user")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.wrong_account_type_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("This is a web account. Sign in with a VPN account.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button empties both the username and the password fields.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("", b.inputUsername.text.toString())
        assertEquals("", b.inputPassword.text.toString())
    }

    @Test
    fun forgotPasswordAndRegisterOpenTheirPages() {
        b.textForgotPassword.performClick()
        // The click starts an in-between screen, and follow runs it to see the page it opens.
        assertEquals(app.getString(R.string.url_account), follow()?.dataString)
        b.textRegister.performClick()
        // The signup address is the configured URL followed by "&app_signup=1&mode=" and a mode
        // value.
        assertTrue(follow()!!.dataString!!.startsWith(app.getString(R.string.url_signup) + "&app_signup=1&mode="))
    }

    @Test
    fun languageSpinnerSwitchesTheLanguageAndTheChoiceSurvivesARestart() {
        // Opened with no language chosen, the screen leaves the system's language in place.
        activity.finish()
        // Clears the app locales and reopens the screen so it starts with no language chosen.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        open()
        awaitSpinnerRestored()
        // About half a second of looper runs to give any deferred locale change a chance to show
        // before the check.
        repeat(25) { idle(); Thread.sleep(20) }
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        b.spinnerLoginLanguage.setSelection(2) // en, de, es, fr, ru
        // The choice is saved, then applied.
        idleUntil("language applied") { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "es" }
        // The stored choice is read back through a new AppPreferences.
        assertEquals("es", runIdling { AppPreferences(app).appLanguageFlow.first() })
        // VpnApp applies this copy at the next start.
        assertEquals("es", app.getSharedPreferences("norvalor_early_prefs", 0).getString("app_language", null))
        activity.finish()
        open()
        awaitSpinnerRestored()
        // After a restart the spinner shows the saved choice, which is the Spanish entry at index
        // 2.
        assertEquals("Español", b.spinnerLoginLanguage.selectedItem)
    }

    @Test
    fun offlineHintShowsWithoutValidatedInternetOutsideTheVpn() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The !! fails the test if Robolectric reports no active network; the other network is the
        // first one that is not active.
        val active = cm.activeNetwork!!
        val other = cm.allNetworks.first { it != active }
        // The active network is a validated VPN, the one below it has no validated internet.
        setCaps(cm, active, NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Wi-Fi under the VPN with internet but no VALIDATED flag, which makes the offline hint
        // show.
        setCaps(cm, other, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        idle()
        assertEquals(View.VISIBLE, b.textLoginOffline.visibility)
        // Adding VALIDATED to the Wi-Fi network hides the hint again.
        setCaps(cm, other, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        idle()
        assertEquals(View.GONE, b.textLoginOffline.visibility)
    }

    /** Sets the network's capabilities and tells the screen's network callbacks. */
    private fun setCaps(cm: ConnectivityManager, net: android.net.Network, transport: Int, vararg caps: Int) {
        // Each call builds new capabilities: NOT_VPN removed, then the transport, INTERNET and the
        // given flags added, so a network is marked non-VPN only when NOT_VPN is passed in.
        val nc = ShadowNetworkCapabilities.newInstance()
        shadowOf(nc).removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(nc).addTransportType(transport)
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        caps.forEach { shadowOf(nc).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(net, nc)
        // Fails if the screen has registered no network callback, then calls each registered
        // callback by hand.
        assertFalse(shadowOf(cm).networkCallbacks.isEmpty())
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(net, nc) }
    }

    private fun account(mfa: Boolean = false, type: String = "vpn", access: Boolean = true): String {
        val user = "user${++count}@example.test"
        server.addAccount(user, "pw-$user", mfa, type)
        if (access) server.grantVpnAccess(user)
        return user
    }

    private fun submit(user: String, password: String, code: String? = "", wait: Boolean = true) {
        b.inputUsername.setText(user)
        b.inputPassword.setText(password)
        // A null code is passed on to setText as it is; by default the code field is set to an
        // empty string.
        b.inputOtp.setText(code)
        b.btnLogin.performClick()
        // When wait is true, polls until the progress bar is no longer visible, i.e. the answer
        // has been handled.
        if (wait) idleUntil("login answered") { b.progressLogin.visibility != View.VISIBLE }
    }

    private fun requestCode() {
        b.textRequestOtp.performClick()
        // Waits the same way as submit, after clicking the code request.
        idleUntil("code request answered") { b.progressLogin.visibility != View.VISIBLE }
    }

    private fun awaitSpinnerRestored() =
        idleUntil("spinner restored") { (b.spinnerLoginLanguage.onItemSelectedListener as LanguageSpinnerListener).isUserAction.element }

    /** Runs the activity the login screen started and returns the page it opened. */
    private fun follow(): Intent? {
        val started = shadowOf(activity).nextStartedActivity
        // Resolves the started component's class by name and checks that it is an Activity before
        // starting it with the same intent.
        val type = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
        val page = startScreen(type, started).get()
        // The in-between screen must finish after passing the user on.
        assertTrue(page.isFinishing)
        return shadowOf(page).nextStartedActivity
    }

    /**
     * Runs every task that is due on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(what: String, done: () -> Boolean) {
        // Ten-second limit, after which check fails with "timed out waiting for: " and the given
        // text.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) break
            check(System.currentTimeMillis() < end) { "timed out waiting for: $what" }
            // Short sleeps give background work time to post its results to the looper.
            Thread.sleep(10)
        }
        // One last idle runs any callbacks posted just after the condition became true.
        idle()
    }

    companion object {
        /**
         * Shared by every test in the class, so account names stay distinct on the shared server.
         */
        private var count = 0
        /**
         * Started once, when the companion is first used, and its origin property set at that
         * time.
         */
        private val server: ApiServer = ApiServer.start(0).also {
            System.setProperty("norvalor.api.origin", it.origin())
        }
    }
}
