package app.vpn.tasks

import com.norvalor.vpn.MainActivity

internal suspend fun MainActivity.ActivityLaunchWithLifecycle() {
	androidx.lifecycle.T_2.i(this, NetworkCallbackRegistrar(this, null))
}
