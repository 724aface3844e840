package app.vpn.tasks;

/**
 * Lease data: config text and lease token, plus expiry, VPN address, location and node key.
 */
public final class LeaseCreateResult {
    public final String config;
    public final String leaseToken;
    public final String expiresAt;
    public final String vpnIp;
    public final String vpnLocation;
    public final String nodeKey;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LeaseCreateResult)) return false;
        LeaseCreateResult result = (LeaseCreateResult) other;
        if (!P1.i.a(this.config, result.config)) return false;
        if (!P1.i.a(this.leaseToken, result.leaseToken)) return false;
        if (!P1.i.a(this.expiresAt, result.expiresAt)) return false;
        if (!P1.i.a(this.vpnIp, result.vpnIp)) return false;
        if (!P1.i.a(this.vpnLocation, result.vpnLocation)) return false;
        if (!P1.i.a(this.nodeKey, result.nodeKey)) return false;
        return true;
    }

    public LeaseCreateResult(String config, String leaseToken, String expiresAt, String vpnIp, String vpnLocation, String nodeKey) {
        // Only config and leaseToken go through P1.i.e; the other four are stored as given.
        P1.i.e(config, "config");
        P1.i.e(leaseToken, "leaseToken");
        this.config = config;
        this.leaseToken = leaseToken;
        this.expiresAt = expiresAt;
        this.vpnIp = vpnIp;
        this.vpnLocation = vpnLocation;
        this.nodeKey = nodeKey;
    }

    @Override
    public final int hashCode() {
        // nodeKey.hashCode() is called directly, so a null nodeKey throws NullPointerException
        // here.
        return this.nodeKey.hashCode() + m3.f_2.b(this.vpnLocation, m3.f_2.b(this.vpnIp, m3.f_2.b(this.expiresAt, m3.f_2.b(this.leaseToken, (this.config.hashCode() * 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The text includes config and leaseToken verbatim.
        return "LeaseCreateResult(config=" + this.config + ", leaseToken=" + this.leaseToken + ", expiresAt=" + this.expiresAt + ", vpnIp=" + this.vpnIp + ", vpnLocation=" + this.vpnLocation + ", nodeKey=" + this.nodeKey + ")";
    }

}
