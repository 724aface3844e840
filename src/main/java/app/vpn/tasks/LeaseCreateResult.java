/*
 * Immutable value holding what a lease creation produced: a config string, a lease token, an
 * expiry string, the VPN IP and location, and a node key. Equality compares all six fields
 * null-safely, hashing combines all six, and toString prints every field.
 */
package app.vpn.tasks;

public final class LeaseCreateResult {
    public final String config;
    public final String leaseToken;
    public final String expiresAt;
    public final String vpnIp;
    public final String vpnLocation;
    public final String nodeKey;

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits first. A non-LeaseCreateResult, including null, is never equal,
        // and the fields are then compared in declaration order until the first mismatch.
        if (this == other) return true;
        if (!(other instanceof LeaseCreateResult)) return false;
        LeaseCreateResult result = (LeaseCreateResult) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.config, result.config)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.leaseToken, result.leaseToken)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.expiresAt, result.expiresAt)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.vpnIp, result.vpnIp)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.vpnLocation, result.vpnLocation)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.nodeKey, result.nodeKey)) return false;
        return true;
    }

    /**
     * A null config or leaseToken fails here with an exception before any field is assigned.
     */
    public LeaseCreateResult(String config, String leaseToken, String expiresAt, String vpnIp, String vpnLocation, String nodeKey) {
        // Only config and leaseToken are checked for null; the other four are stored as given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leaseToken, "leaseToken");
        this.config = config;
        this.leaseToken = leaseToken;
        this.expiresAt = expiresAt;
        this.vpnIp = vpnIp;
        this.vpnLocation = vpnLocation;
        this.nodeKey = nodeKey;
    }

    @Override
    public final int hashCode() {
        // Objects.hash accepts nulls, so instances with a null expiry, IP, location or node key
        // still hash. Because all six fields are used, any two equal instances get the same hash.
        return java.util.Objects.hash(this.config, this.leaseToken, this.expiresAt, this.vpnIp, this.vpnLocation, this.nodeKey);
    }

    @Override
    public final String toString() {
        return "LeaseCreateResult(config=" + this.config + ", leaseToken=" + this.leaseToken + ", expiresAt=" + this.expiresAt + ", vpnIp=" + this.vpnIp + ", vpnLocation=" + this.vpnLocation + ", nodeKey=" + this.nodeKey + ")";
    }

}
