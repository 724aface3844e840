package com.norvalor.vpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds, failing after [seconds]. */
internal fun waitUntil(what: String, seconds: Long = 10, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Runs [block] off the main thread while the main looper keeps running, and returns its result. The app's DataStore
 * runs an edit's transform on its caller's dispatcher, so blocking the main thread here could leave a screen's edit,
 * and every edit queued behind it, waiting forever.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal fun <T> runIdling(block: suspend CoroutineScope.() -> T): T {
    val result = GlobalScope.async(Dispatchers.IO, block = block)
    waitUntil("a store or server call", 30) { result.isCompleted }
    return result.getCompleted()
}

/**
 * Gives the test its own DataStores. The app's stores are process-wide singletons and run an edit's transform on
 * its caller's dispatcher; an edit left waiting on an earlier test's main looper, which Robolectric discards, would
 * hold every later edit forever. The new stores live in this test's own files directory.
 */
internal fun freshStores() {
    val dir = RuntimeEnvironment.getApplication().filesDir
    for ((owner, property) in listOf("VpnStoreDelegatesKt" to "vpnPrefsDataStore", "SessionStoreDelegatesKt" to "sessionDataStore")) {
        val delegate = Class.forName("app.datastore.recent.$owner").getDeclaredField("$property\$delegate")
            .apply { isAccessible = true }.get(null)
        // An empty file is an empty store; created up front so no read races the first write's file creation.
        val file = File(dir, "$property.preferences_pb").apply { createNewFile() }
        val store = PreferenceDataStoreFactory.create { file }
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, store)
    }
}

private val screens = mutableListOf<ActivityController<*>>()

/** Starts [type] as the system would (created, started, resumed); [closeScreens] ends it after the test. */
internal fun <T : Activity> startScreen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { screens += it }

/**
 * Ends every screen the test started. AppCompat keeps each live activity in a process-wide
 * set and recreates them all when the night mode changes, so a screen left over from an earlier test would be
 * recreated on a looper that test no longer runs.
 */
internal fun closeScreens() {
    for (screen in screens) {
        if (screen.get().isDestroyed) continue
        runCatching { screen.pause() }
        runCatching { screen.stop() }
        runCatching { screen.destroy() }
    }
    screens.clear()
}
