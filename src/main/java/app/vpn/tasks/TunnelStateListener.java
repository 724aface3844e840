package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.Tunnel;

/**
 * WireGuard tunnel callback
 * Hands state changes to a coroutine on the app scope
 */
public final class TunnelStateListener implements Tunnel {
    public final VpnApp app;

    public TunnelStateListener(VpnApp app) {
        this.app = app;
    }

    @Override
    public final String getName() {
        // The name is fixed, so every listener instance reports the same tunnel name.
        return "norvalor";
    }

    @Override
    public final void onStateChange(Tunnel.State newState) {
        // The callback returns at once; newState is captured per call, so each change gets its own
        // coroutine.
        VpnApp app = this.app;
        // Launch coroutine on app scope
        TunnelStateCoroutineKt.launchTunnelState(newState, app);
    }
}
