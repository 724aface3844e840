/*
 * Signs up through a new ApiClientHolder. On success the server list and label are reloaded; on
 * failure loginJustCompleted is cleared and a long toast is shown.
 */
package app.vpn.tasks

import android.widget.Toast
import com.norvalor.vpn.MainActivity

suspend fun signUp(activity: MainActivity, email: String, password: String) {
    val result: Result<Unit> = ApiClientHolder(activity).signUp(email, password)
    result.onSuccess {
        activity.loadServerList()
        activity.updateServerLabel()
    }.onFailure { err ->
        activity.loginJustCompleted = false
        Toast.makeText(
            activity,
            err.message ?: "Sign-up login failed",
            Toast.LENGTH_LONG
        ).show()
    }
}
