/*
 * Immutable display row for one port-forward rule with the same five fields as PortForwardEntry:
 * id, public and internal port, protocol and enabled flag. equals checks every field, comparing
 * protocol with a null-aware check, and hashCode combines the same fields in the same order.
 */
package app.vpn.tasks;

public final class PortForwardUiRow {
    public final long id;
    public final int publicPort;
    public final int internalPort;
    public final String protocol;
    public final boolean enabled;

    public PortForwardUiRow(long id, int publicPort, int internalPort, String protocol, boolean enabled) {
        this.id = id;
        this.publicPort = publicPort;
        this.internalPort = internalPort;
        this.protocol = protocol;
        this.enabled = enabled;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PortForwardUiRow)) {
            return false;
        }
        PortForwardUiRow portForwardUiRow = (PortForwardUiRow) other;
        if (this.id != portForwardUiRow.id) {
            return false;
        }
        if (this.publicPort != portForwardUiRow.publicPort) {
            return false;
        }
        if (this.internalPort != portForwardUiRow.internalPort) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.protocol, portForwardUiRow.protocol)) {
            return false;
        }
        return this.enabled == portForwardUiRow.enabled;
    }

    public final int hashCode() {
        // Folds the fields in order, multiplying by 31 before each next field. Example: id 2 with
        // ports 443 and 443 gives 505, then 16098, then 499038, so the result is (499038 +
        // protocol hash)*31 + 1237 for enabled false; overflow wraps in int arithmetic.
        return Boolean.hashCode(this.enabled) + ((Integer.hashCode(this.internalPort) + ((Integer.hashCode(this.publicPort) + (Long.hashCode(this.id) * 31)) * 31)) * 31 + this.protocol.hashCode()) * 31;
    }

    public final String toString() {
        return "PortForwardUiRow(id=" + this.id + ", publicPort=" + this.publicPort + ", internalPort=" + this.internalPort + ", protocol=" + this.protocol + ", enabled=" + this.enabled + ")";
    }
}
