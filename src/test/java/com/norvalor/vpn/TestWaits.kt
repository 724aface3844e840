package com.norvalor.vpn

import android.os.Looper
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
