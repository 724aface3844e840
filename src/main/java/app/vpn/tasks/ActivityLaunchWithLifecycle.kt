/*
 * Suspends until the activity's lifecycle is at least started, then registers network callbacks
 * with that coroutine scope.
 */
package app.vpn.tasks

import androidx.lifecycle.whenStarted
import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.ActivityLaunchWithLifecycle() {
	whenStarted { registerNetworkCallbacks(this) }
}
