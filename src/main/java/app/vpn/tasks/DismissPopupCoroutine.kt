/*
 * Stores the dark-mode choice, applies it app-wide, closes the popup and recreates the activity.
 */
package app.vpn.tasks

import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatDelegate
import com.norvalor.vpn.MainActivity

suspend fun dismissPopupCoroutine(activity: MainActivity, enabled: Boolean, popupWindow: PopupWindow) {
    activity.repository.saveDarkMode(enabled)
    // 2 forces night mode; 1 forces day mode.
    AppCompatDelegate.setDefaultNightMode(if (enabled) 2 else 1)
    popupWindow.dismiss()
    activity.recreate()
}
