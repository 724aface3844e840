/*
 * Waits for one of four boot-related broadcasts and hands the held broadcast result to
 * bootConnectTask on an IO coroutine, so the work can go on after onReceive returns.
 * waitForNetwork polls ConnectivityManager until the active network reports internet capability or
 * its retries run out.
 */
package com.norvalor.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.vpn.tasks.bootConnectTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 接收开机广播，在后台等待网络就绪后继续处理。 */
class BootCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // A broadcast with no action is ignored, as is any action other than the two
        // boot-completed actions and the two QUICKBOOT_POWERON variants.
        if (action != Intent.ACTION_BOOT_COMPLETED &&
            action != Intent.ACTION_LOCKED_BOOT_COMPLETED &&
            action != "android.intent.action.QUICKBOOT_POWERON" &&
            action != "com.htc.intent.action.QUICKBOOT_POWERON"
        ) {
            return
        }

        // goAsync keeps the broadcast open past onReceive. bootConnectTask always finishes it,
        // even if waiting or connecting throws or is cancelled.
        val asyncResult = goAsync()
        val appContext = context.applicationContext

        // Each broadcast gets a new IO scope with no lifecycle owner, so the launched task runs
        // until bootConnectTask returns.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        scope.launch {
            bootConnectTask(appContext, asyncResult)
        }
    }

    /** 等待可上网的网络：最多重试 15 次，每次间隔 2 秒，之后无论如何都继续。 */
    suspend fun waitForNetwork(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Worst case is 15 checks with a 2 s delay after each one, the last included, so about 30
        // s pass before the warning and a normal return.
        for (attempt in 1..15) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return
                }
            }
            Log.d("BootConnect", "network not ready, retry $attempt/15")
            delay(2000L)
        }
        Log.w("BootConnect", "proceeding after 15 network retries")
    }
}
