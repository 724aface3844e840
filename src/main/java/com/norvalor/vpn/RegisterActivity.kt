package com.norvalor.vpn

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

/** Opens the sign-up page in a custom tab (in any browser if that fails) and closes. */
class RegisterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dark = getSharedPreferences("norvalor_early_prefs", MODE_PRIVATE).getBoolean("dark_mode_enabled", true)
        val uri = Uri.parse(getString(R.string.url_signup) + "&app_signup=1&mode=" + if (dark) "dark" else "light")
        try {
            CustomTabsIntent.Builder().build().launchUrl(this, uri)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        finish()
    }
}
