/*
 * Shows the login form, wires the language spinner, OTP field, focus and editor listeners, and
 * submits credentials through submitLogin after local checks. attemptLogin blocks double
 * submission using the progress bar and button state that it sets itself. An offline hint is
 * refreshed on VPN state changes and by a separate observer, but only while the activity is at
 * least STARTED. OTP field visibility survives recreation through the saved instance state and
 * decides the password field's IME action.
 */
package com.norvalor.vpn

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityLoginBinding
import com.norvalor.vpn.network.UnderlyingInternetChecker
import app.vpn.tasks.FocusChangeListener
import app.vpn.tasks.LanguageSpinnerListener
import app.vpn.tasks.LanguageUtils
import app.vpn.tasks.LoginActivityInitContinuation
import app.vpn.tasks.LoginClickListener
import app.vpn.tasks.LoginEditorActionListener
import app.vpn.tasks.LoginObserverTask
import app.vpn.tasks.restoreSpinnerSelection
import app.vpn.tasks.submitLogin
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 登录界面。 */
class LoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener or coroutine that reads it is registered; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge drawing, the root is padded by the system bar insets so content stays
        // clear of the bars, and the insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // 語言選擇 spinner — 選項名稱取自字串資源
        val spinner = binding.spinnerLoginLanguage
        // Names follow the order of SUPPORTED_LOCALES, so spinner position i matches locale i.
        val langNames = LanguageUtils.SUPPORTED_LOCALES.map { getString(LanguageUtils.languageNameResId(it)) }
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            langNames
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        spinner.adapter = adapter
        // The same BooleanRef instance goes to both LanguageSpinnerListener and
        // restoreSpinnerSelection, so a change made by one is seen by the other.
        val selectionRestored = Ref.BooleanRef()
        spinner.onItemSelectedListener = LanguageSpinnerListener(selectionRestored, this)

        // 恢復選單位置
        lifecycleScope.launch {
            restoreSpinnerSelection(this@LoginActivity, spinner, selectionRestored)
        }

        // OTP visibility is restored before updateImeOptions runs, so the password field gets the
        // matching action; with no saved state the layout's own visibility is kept.
        if (savedInstanceState?.getBoolean(STATE_OTP_FIELD_VISIBLE, false) == true) {
            binding.layoutLoginOtp.visibility = View.VISIBLE
        }
        updateImeOptions()

        val scrollOnFocus = FocusChangeListener(this, 0)
        // Username gets only the scrolling listener, while password and OTP also refresh the IME
        // action on each focus change so it tracks the OTP field's current visibility.
        val onFocus = View.OnFocusChangeListener { v, hasFocus -> updateImeOptions(); scrollOnFocus.onFocusChange(v, hasFocus) }
        binding.inputUsername.onFocusChangeListener = scrollOnFocus
        binding.inputPassword.onFocusChangeListener = onFocus
        binding.inputOtp.onFocusChangeListener = onFocus

        binding.btnLogin.setOnClickListener {
            attemptLogin()
        }
        binding.textForgotPassword.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        binding.textRegister.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        binding.textRequestOtp.setOnClickListener(LoginClickListener(this, 2))
        binding.inputOtp.setOnEditorActionListener(LoginEditorActionListener(this, 0))
        binding.inputPassword.setOnEditorActionListener(LoginEditorActionListener(this, 1))

        // 隨 VPN 狀態變化更新離線提示
        lifecycleScope.launch {
            // Each emitted state triggers a hint refresh, and postOfflineHintUpdate drops the
            // refresh while the activity is below STARTED.
            VpnApp.getVpnApp(this@LoginActivity).storeController.state.collect {
                postOfflineHintUpdate()
            }
        }
        // Network callbacks and a 12 s poll while started.
        lifecycleScope.launch { LoginObserverTask(this@LoginActivity).run() }
    }

    override fun onResume() {
        super.onResume()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            updateOfflineHint()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_OTP_FIELD_VISIBLE, binding.layoutLoginOtp.visibility == View.VISIBLE)
    }

    fun updateImeOptions() {
        val otpVisible = binding.layoutLoginOtp.visibility == View.VISIBLE
        binding.inputPassword.imeOptions = if (otpVisible) {
            EditorInfo.IME_ACTION_NEXT
        } else {
            EditorInfo.IME_ACTION_DONE
        }
    }

    fun updateOfflineHint() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // The hint is hidden only when hasValidatedNonVpnInternet returns true and shown in every
        // other case.
        binding.textLoginOffline.visibility = if (UnderlyingInternetChecker.hasValidatedNonVpnInternet(this)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /** 畫面至少已啟動時，在主執行緒上更新離線提示。 */
    fun postOfflineHintUpdate() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Main.immediate runs the continuation without a redispatch when the caller is already
            // on the main thread.
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(Dispatchers.Main.immediate, block = LoginActivityInitContinuation(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun attemptLogin() {
        // A visible progress bar or a disabled button means a submission is already running, so
        // repeated taps return here without doing anything.
        if (binding.progressLogin.visibility == View.VISIBLE || !binding.btnLogin.isEnabled) return
        val username = binding.inputUsername.text?.toString().orEmpty().trim()
        val password = binding.inputPassword.text?.toString().orEmpty()
        val otpCode = binding.inputOtp.text?.toString().orEmpty().trim()
        // An OTP counts only when it is exactly six digit characters, so "12345" or "12a456" give
        // false and then a non-blank password is required, while a blank password with "123456"
        // passes.
        val hasOtp = otpCode.length == 6 && otpCode.all(Char::isDigit)

        if (username.isBlank()) {
            Toast.makeText(this, R.string.error_login_empty_username, Toast.LENGTH_SHORT).show()
            return
        }
        if (password.isBlank() && !hasOtp) {
            Toast.makeText(this, R.string.error_login_password_or_code_required, Toast.LENGTH_SHORT).show()
            return
        }

        // These are the states the guard at the top checks, and this method never resets them.
        binding.progressLogin.visibility = View.VISIBLE
        binding.btnLogin.isEnabled = false
        lifecycleScope.launch {
            submitLogin(username, password, otpCode, hasOtp)
        }
    }

    /** "Use another account" after a wrong account type: clears the form for other credentials. */
    fun switchToSelectedTypeAndRetry() {
        // Only username and password are cleared; the OTP field's text and visibility stay as they
        // are.
        binding.inputUsername.text = null
        binding.inputPassword.text = null
        binding.inputUsername.requestFocus()
    }

    companion object {
        const val INITIAL_FLAG = 0
        const val STATE_OTP_FIELD_VISIBLE = "login_otp_field_visible"
    }
}
