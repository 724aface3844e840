/*
 * Immutable value that pairs an IP string with a location string; equality, hashing and text form
 * all come from both fields.
 */
package app.vpn.tasks;

public final class ClientIpInfo {
    public final String ip;
    public final String location;

    public ClientIpInfo(String ip, String location) {
        this.ip = ip;
        this.location = location;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClientIpInfo)) return false;
        ClientIpInfo info = (ClientIpInfo) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ip, info.ip)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.location, info.location)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, an ip hash of 10 and a location hash of 5 give 315. A null field throws
        // here, although equals accepts nulls.
        return this.location.hashCode() + (this.ip.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ClientIpInfo(ip=" + this.ip + ", location=" + this.location + ")";
    }

}
