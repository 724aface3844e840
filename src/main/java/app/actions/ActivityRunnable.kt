package app.actions

import android.app.Activity
import android.graphics.Rect

/** Posted by FocusChangeListener on the login form (kind 6): scrolls the focused field into view. */
class ActivityRunnable(private val activity: Activity, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        val focused = activity.currentFocus ?: return
        focused.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height))
    }
}
