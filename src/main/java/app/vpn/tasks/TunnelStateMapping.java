/*
 * Lookup from WireGuard Tunnel.State ordinals to case numbers, UP 1, DOWN 2 and TOGGLE 3, with 0
 * for any other state, sized to the enum's value count at run time.
 */
package app.vpn.tasks;

import com.wireguard.android.backend.Tunnel;

/**
 * Switch table from WireGuard Tunnel.State ordinals
 */
public abstract class TunnelStateMapping {
    public static final int[] $SwitchMap$com$wireguard$android$backend$Tunnel$State;

    static {
        int[] table = new int[Tunnel.State.values().length];
        // Each entry has its own try, so a constant missing at run time leaves only its own slot
        // at 0.
        try {
            table[Tunnel.State.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[Tunnel.State.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[Tunnel.State.TOGGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wireguard$android$backend$Tunnel$State = table;
    }
}
