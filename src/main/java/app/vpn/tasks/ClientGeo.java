/*
 * Immutable client position made of latitude, longitude and a country string. equals compares the
 * coordinates with Double.compare, so NaN matches NaN while 0.0 and -0.0 differ, and compares
 * country null-aware; hashCode needs country non-null.
 */
package app.vpn.tasks;

public final class ClientGeo {
    public final double latitude;
    public final double longitude;
    public final String country;

    public ClientGeo(double latitude, double longitude, String country) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClientGeo)) {
            return false;
        }
        ClientGeo other = (ClientGeo) o;
        if (Double.compare(latitude, other.latitude) != 0) {
            return false;
        }
        if (Double.compare(longitude, other.longitude) != 0) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(country, other.country)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Double.hashCode(latitude) * 31;
        // Computes (hash(lat) * 31 + hash(lng)) * 31 + hash(country); field hashes 1, 2 and 3 give
        // (31 + 2) * 31 + 3 = 1026.
        int hash2 = (Double.hashCode(longitude) + hash) * 31;
        return country.hashCode() + hash2;
    }

    @Override
    public final String toString() {
        return "ClientGeo(lat=" + latitude + ", lng=" + longitude + ", country=" + country + ")";
    }
}
