/*
 * Immutable coordinate pair with a country string, with value equality, hashing and text form over
 * all three.
 */
package app.vpn.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class RegionGeo {
   public final double lat;
   public final double lng;
   public final String country;

   public RegionGeo(double lat, double lng, String country) {
      this.lat = lat;
      this.lng = lng;
      this.country = country;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RegionGeo)) {
         return false;
      } else {
         RegionGeo that = (RegionGeo)other;
         // Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching
         // Double.hashCode below.
         if (Double.compare(this.lat, that.lat) != 0) {
            return false;
         } else if (Double.compare(this.lng, that.lng) != 0) {
            return false;
         } else if (!Intrinsics.areEqual(this.country, that.country)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // country is dereferenced here, so hashCode needs it non-null even though equals accepts
      // null.
      return (Double.hashCode(this.lat) * 31 + Double.hashCode(this.lng)) * 31 + this.country.hashCode();
   }

   @Override
   public final String toString() {
      // Coordinates print with Java's standard double formatting; for example, 48.5 prints as
      // "48.5".
      double lat = this.lat;
      double lng = this.lng;
      String country = this.country;
      StringBuilder builder = new StringBuilder("RegionGeo(lat=");
      builder.append(lat);
      builder.append(", lng=");
      builder.append(lng);
      builder.append(", country=");
      builder.append(country);
      builder.append(")");
      return builder.toString();
   }
}
