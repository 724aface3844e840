/*
 * Immutable value for one port-forward rule: id, public and internal port, protocol and enabled
 * flag. equals compares all five fields, checking protocol with a null-aware comparison, and
 * hashCode folds the same fields so that equal entries hash alike.
 */
package app.vpn.tasks;

public final class PortForwardEntry {
    public final long id;
    public final int publicPort;
    public final int internalPort;
    public final String protocol;
    public final boolean enabled;

    public PortForwardEntry(long id, int publicPort, int internalPort, String protocol, boolean enabled) {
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
        if (!(other instanceof PortForwardEntry)) {
            return false;
        }
        PortForwardEntry portForwardEntry = (PortForwardEntry) other;
        if (this.id != portForwardEntry.id) {
            return false;
        }
        if (this.publicPort != portForwardEntry.publicPort) {
            return false;
        }
        if (this.internalPort != portForwardEntry.internalPort) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.protocol, portForwardEntry.protocol)) {
            return false;
        }
        return this.enabled == portForwardEntry.enabled;
    }

    public final int hashCode() {
        // Computes ((((id*31 + publicPort)*31 + internalPort)*31 + protocol hash)*31 + enabled
        // hash). Example: id 1 with ports 80 and 8080 gives 111, then 11521, then 357151, so the
        // result is (357151 + protocol hash)*31 + 1231 for enabled true; int arithmetic wraps
        // silently on overflow.
        return Boolean.hashCode(this.enabled) + ((Integer.hashCode(this.internalPort) + ((Integer.hashCode(this.publicPort) + (Long.hashCode(this.id) * 31)) * 31)) * 31 + this.protocol.hashCode()) * 31;
    }

    public final String toString() {
        return "PortForwardEntry(id=" + this.id + ", publicPort=" + this.publicPort + ", internalPort=" + this.internalPort + ", protocol=" + this.protocol + ", enabled=" + this.enabled + ")";
    }
}
