package app.vpn.tasks

import com.norvalor.vpn.MainActivity

/**
 * Collects the port-forwarding flow from the app preferences and applies it to the UI.
 */
suspend fun MainActivity.collectVpnStatus() {
    // Collects until cancelled; every emission redraws the port-forward UI.
    repository.portForwardingFlow.collect { enabled ->

        updatePortForwardUi(enabled, null)
    }
}
