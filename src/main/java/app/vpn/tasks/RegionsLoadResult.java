/*
 * Immutable result of a regions load: the region list, two possibly null nearest-region names, the
 * regionGeo map and an optional client location. Equality, hashing and text form cover every
 * field.
 */
package app.vpn.tasks;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RegionsLoadResult {
   /**
    * Raw List; the constructor only rejects null, and element types are not checked here.
    */
   public final List regions;
   public final String nearestRegion;
   public final String nearestRegionSecondary;
   /**
    * Raw Map that the constructor does not null-check, yet hashCode calls its hashCode directly,
    * so it must be set before hashing.
    */
   public final Map regionGeo;
   /**
    * May be null; it then hashes as 0.
    */
   public final ClientGeo clientGeo;

   /**
    * regionGeo is the map built by fetchRegions.
    */
   public RegionsLoadResult(List regions, String nearestRegion, String nearestRegionSecondary, Map regionGeo, ClientGeo clientGeo) {
      Intrinsics.checkNotNullParameter(regions, "regions");
      this.regions = regions;
      this.nearestRegion = nearestRegion;
      this.nearestRegionSecondary = nearestRegionSecondary;
      this.regionGeo = regionGeo;
      this.clientGeo = clientGeo;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RegionsLoadResult)) {
         return false;
      } else {
         RegionsLoadResult that = (RegionsLoadResult)other;
         // Fields are compared in declaration order with null-safe areEqual; the list and the map
         // use their own content equality.
         if (!Intrinsics.areEqual(this.regions, that.regions)) {
            return false;
         } else if (!Intrinsics.areEqual(this.nearestRegion, that.nearestRegion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.nearestRegionSecondary, that.nearestRegionSecondary)) {
            return false;
         } else if (!Intrinsics.areEqual(this.regionGeo, that.regionGeo)) {
            return false;
         } else if (!Intrinsics.areEqual(this.clientGeo, that.clientGeo)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Example: with both nearest names and clientGeo null, the result is
      // (regions.hashCode()*31^3 + regionGeo.hashCode())*31, since each null adds 0 before the
      // next multiply.
      int result = this.regions.hashCode() * 31;
      String text = this.nearestRegion;
      int secondaryHash = 0;
      int nearestHash;
      if (text == null) {
         nearestHash = 0;
      } else {
         nearestHash = text.hashCode();
      }

      text = this.nearestRegionSecondary;
      if (text != null) {
         secondaryHash = text.hashCode();
      }

      result = (((result + nearestHash) * 31 + secondaryHash) * 31 + this.regionGeo.hashCode()) * 31;
      ClientGeo geo = this.clientGeo;
      int geoHash;
      if (geo == null) {
         geoHash = 0;
      } else {
         geoHash = geo.hashCode();
      }

      return result + geoHash;
   }

   @Override
   public final String toString() {
      List regions = this.regions;
      String nearestRegion = this.nearestRegion;
      String nearestRegionSecondary = this.nearestRegionSecondary;
      Map regionGeo = this.regionGeo;
      ClientGeo clientGeo = this.clientGeo;
      StringBuilder builder = new StringBuilder("RegionsLoadResult(regions=");
      builder.append(regions);
      builder.append(", nearestRegion=");
      builder.append(nearestRegion);
      builder.append(", nearestRegionSecondary=");
      builder.append(nearestRegionSecondary);
      builder.append(", regionGeo=");
      builder.append(regionGeo);
      builder.append(", clientGeo=");
      builder.append(clientGeo);
      builder.append(")");
      return builder.toString();
   }
}
