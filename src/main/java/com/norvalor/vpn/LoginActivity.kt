package com.norvalor.vpn

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.norvalor.vpn.databinding.ActivityLoginBinding
import com.norvalor.vpn.network.UnderlyingInternetChecker
import app.vpn.tasks.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 登录界面。 */
class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root is padded by the system bar insets because edge-to-edge drawing lets content
        // extend under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed so child views still receive them.
            insets
        }

        // 語言選擇 spinner — 選項名稱取自字串資源
        val spinner = binding.spinnerLoginLanguage
        val langNames = LanguageUtils.SUPPORTED_LOCALES.map { getString(LanguageUtils.languageNameResId(it)) }
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            langNames
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        spinner.adapter = adapter
        // Selections made before the restore below has run are ignored, so the initial selection
        // never changes the app locale.
        var selectionRestored = false
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // 選單位置恢復之前的觸發不切換語系
                if (!selectionRestored) return
                // The position indexes SUPPORTED_LOCALES in the same order used to build
                // langNames, so both lists must stay aligned.
                val selectedTag = LanguageUtils.SUPPORTED_LOCALES.elementAt(position)
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(selectedTag))
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // 恢復選單位置
        lifecycleScope.launch {
            val currentTags = AppCompatDelegate.getApplicationLocales().toLanguageTags()
            // This needs an exact match of the whole tag list. A list with several locales, or any
            // tag outside the set, selects entry 0.
            val idx = LanguageUtils.SUPPORTED_LOCALES.indexOf(currentTags)
            spinner.setSelection(if (idx >= 0) idx else 0)
            selectionRestored = true
        }

        // This restores the OTP field shown after an MFA_REQUIRED response. It pairs with
        // onSaveInstanceState.
        if (savedInstanceState?.getBoolean(STATE_OTP_FIELD_VISIBLE, false) == true) {
            binding.layoutLoginOtp.visibility = View.VISIBLE
        }
        updateImeOptions()

        // The password IME action is recomputed on focus because the OTP field can appear after
        // creation.
        val onFocus = View.OnFocusChangeListener { _, _ -> updateImeOptions() }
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
        binding.inputOtp.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                true
            } else {
                false
            }
        }
        binding.inputPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                true
            } else {
                false
            }
        }

        // 隨 VPN 狀態變化更新離線提示
        lifecycleScope.launch {
            VpnApp.getInstance(this@LoginActivity).storeController.state.collect {
                postOfflineHintUpdate()
            }
        }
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
        // The hint stays visible until a validated internet connection outside the VPN exists.
        binding.textLoginOffline.visibility = if (UnderlyingInternetChecker.hasValidatedNonVpnInternet(this)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /** 畫面至少已啟動時，在主執行緒上更新離線提示。 */
    fun postOfflineHintUpdate() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                updateOfflineHint()
            }
        }
    }

    fun attemptLogin() {
        // A visible progress bar or a disabled button means a login is in flight. This blocks
        // double submits from the button and the IME actions.
        if (binding.progressLogin.visibility == View.VISIBLE || !binding.btnLogin.isEnabled) return
        val username = binding.inputUsername.text?.toString().orEmpty().trim()
        val password = binding.inputPassword.text?.toString().orEmpty()
        val otpCode = binding.inputOtp.text?.toString().orEmpty().trim()
        // Only exactly six digits count as a code. "123456" is sent, while "12345" or "12a456" is
        // sent as null.
        val hasOtp = otpCode.length == 6 && otpCode.all(Char::isDigit)

        if (username.isBlank()) {
            Toast.makeText(this, R.string.error_login_empty_username, Toast.LENGTH_SHORT).show()
            return
        }
        // A blank password is accepted when a valid code is present.
        if (password.isBlank() && !hasOtp) {
            Toast.makeText(this, R.string.error_login_password_or_code_required, Toast.LENGTH_SHORT).show()
            return
        }

        binding.progressLogin.visibility = View.VISIBLE
        binding.btnLogin.isEnabled = false
        lifecycleScope.launch {
            val api = VpnApp.getInstance(this@LoginActivity).accountApi
            // Username and code are trimmed, but the password is sent exactly as typed.
            val result = api.login(username, password, otpCode.takeIf { hasOtp })

            // The form is re-enabled before either outcome is handled.
            binding.progressLogin.visibility = View.GONE
            binding.btnLogin.isEnabled = true

            result.fold(
                onSuccess = {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finish()
                },
                onFailure = { err ->
                    if (err.message == "MFA_REQUIRED") {
                        // On MFA_REQUIRED the OTP field is revealed and the password action
                        // switches to Next. The error toast is still shown.
                        binding.layoutLoginOtp.visibility = View.VISIBLE
                        updateImeOptions()
                        binding.inputOtp.requestFocus()
                    }
                    Toast.makeText(this@LoginActivity, err.message ?: "登入失敗", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    private companion object {
        const val STATE_OTP_FIELD_VISIBLE = "login_otp_field_visible"
    }
}
