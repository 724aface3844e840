package stubs;

import android.content.Context;
import android.net.VpnService;
import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;
import java.util.Collections;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * STAND-IN for WireGuard's GoBackend (com.wireguard.android:tunnel), whose real device is a native library
 * (libwg-go) that only exists on a phone. A Robolectric shadow, registered in
 * src/test/resources/robolectric.properties (shadows=, instrumentedPackages=), so the app's own tunnel code runs
 * unchanged: like GoBackend it keeps one tunnel up with the Config it was given, refuses to come up without a
 * config or VPN consent (VpnService.prepare), tells the Tunnel of each change through onStateChange, and reports
 * per-peer Statistics (rxBytes/txBytes, which a test may set). No packet is moved.
 */
@Implements(GoBackend.class)
public class ShadowGoBackend {
    private Context context;
    private Tunnel current;
    private Config config;
    public long rxBytes;
    public long txBytes;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected Set<String> getRunningTunnelNames() {
        return current == null ? Collections.emptySet() : Collections.singleton(current.getName());
    }

    @Implementation
    protected Tunnel.State getState(Tunnel tunnel) {
        return tunnel == current ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected Statistics getStatistics(Tunnel tunnel) {
        Statistics stats = ReflectionHelpers.callConstructor(Statistics.class);
        if (tunnel == current) {
            for (Peer peer : config.getPeers()) {
                ReflectionHelpers.callInstanceMethod(stats, "add", ClassParameter.from(Key.class, peer.getPublicKey()),
                        ClassParameter.from(long.class, rxBytes), ClassParameter.from(long.class, txBytes),
                        ClassParameter.from(long.class, System.currentTimeMillis()));
            }
        }
        return stats;
    }

    @Implementation
    protected Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == original && tunnel == current && config == this.config) {
            return original;
        }
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            }
            if (VpnService.prepare(context) != null) {
                throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            }
            if (current != null) {
                down();
            }
            current = tunnel;
            this.config = config;
            tunnel.onStateChange(Tunnel.State.UP);
        } else if (tunnel == current) {
            down();
        }
        return getState(tunnel);
    }

    /** What GoBackend.VpnService.onDestroy does when the system revokes the VPN: the tunnel goes DOWN. */
    public void revoke() {
        if (current != null) {
            down();
        }
    }

    /** The Config the tunnel that is up was given, or null. */
    public Config getConfig() {
        return config;
    }

    private void down() {
        Tunnel tunnel = current;
        current = null;
        config = null;
        tunnel.onStateChange(Tunnel.State.DOWN);
    }
}
