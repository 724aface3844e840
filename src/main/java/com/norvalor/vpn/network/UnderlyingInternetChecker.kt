package com.norvalor.vpn.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Real (non-VPN) internet probe: reports whether the device has validated
 * internet on a network that is not a VPN.
 */
object UnderlyingInternetChecker {
    fun hasValidatedNonVpnInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network or missing capabilities means no usable link, so this reports
        // false instead of throwing.
        val activeNetwork = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false

        // When the active network is a VPN, its own VALIDATED flag says
        // nothing about the physical link below the tunnel. Look instead
        // for another non-VPN network that has validated internet.
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
            // allNetworks is deprecated, so the warning is suppressed. The active VPN is skipped,
            // so only other networks can return true.
            @Suppress("DEPRECATION")
            return cm.allNetworks.any { net ->
                if (net == activeNetwork) return@any false
                val nc = cm.getNetworkCapabilities(net) ?: return@any false
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                    nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        }

        // The active network is not a VPN, so its own VALIDATED flag answers directly.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
