package com.norvalor.vpn

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.datastore.recent.sessionDataStore
import app.datastore.recent.vpnPrefsDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds, failing after ten seconds. */
internal fun waitUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Runs the main looper until the app's DataStore edits are through. The stores live for the whole test run and
 * run an edit's transform on its caller's dispatcher, so an edit a screen left waiting on this test's main looper
 * would hold every later test's edits forever.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
internal fun drainStores() {
    val app = RuntimeEnvironment.getApplication()
    repeat(2) {
        val done = GlobalScope.async(Dispatchers.IO) {
            app.vpnPrefsDataStore.edit { }
            app.sessionDataStore.edit { }
        }
        waitUntil("the stores' pending edits") { done.isCompleted }
    }
}
