/*
 * Immutable row for one app: package name, display label, two extra search strings and an icon,
 * with value equality over all five fields. equals compares each field null-safely, hashCode folds
 * them with the 31 multiplier, and toString lists them in declaration order.
 */
package app.vpn.tasks;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class AppRow {
   /**
    * Must be non-null for hashCode, which calls its hashCode directly.
    */
   public final String packageName;
   public final String label;
   public final String labelSearch;
   public final String packageSearch;
   /**
    * Also dereferenced by hashCode, so it must be non-null there.
    */
   public final Drawable icon;

   public AppRow(String packageName, String label, String labelSearch, String packageSearch, Drawable icon) {
      this.packageName = packageName;
      this.label = label;
      this.labelSearch = labelSearch;
      this.packageSearch = packageSearch;
      this.icon = icon;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AppRow)) {
         return false;
      } else {
         AppRow that = (AppRow)other;
         // Fields are compared in declaration order and the first mismatch returns false; areEqual
         // treats two nulls as equal.
         if (!Intrinsics.areEqual(this.packageName, that.packageName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.label, that.label)) {
            return false;
         } else if (!Intrinsics.areEqual(this.labelSearch, that.labelSearch)) {
            return false;
         } else if (!Intrinsics.areEqual(this.packageSearch, that.packageSearch)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.icon, that.icon);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Example: with label, labelSearch and packageSearch all null, the result is
      // packageName.hashCode()*31^4 + icon.hashCode(), because each null field adds 0 before the
      // next multiply by 31.
      int result = this.packageName.hashCode() * 31;
      String text = this.label;
      int labelHash;
      if (text == null) {
         labelHash = 0;
      } else {
         labelHash = text.hashCode();
      }

      text = this.labelSearch;
      int labelSearchHash;
      if (text == null) {
         labelSearchHash = 0;
      } else {
         labelSearchHash = text.hashCode();
      }

      text = this.packageSearch;
      int packageSearchHash;
      if (text == null) {
         packageSearchHash = 0;
      } else {
         packageSearchHash = text.hashCode();
      }

      return (((result + labelHash) * 31 + labelSearchHash) * 31 + packageSearchHash) * 31 + this.icon.hashCode();
   }

   @Override
   public final String toString() {
      String packageName = this.packageName;
      String label = this.label;
      String labelSearch = this.labelSearch;
      String packageSearch = this.packageSearch;
      Drawable icon = this.icon;
      StringBuilder builder = new StringBuilder("AppRow(packageName=");
      builder.append(packageName);
      builder.append(", label=");
      builder.append(label);
      builder.append(", labelSearch=");
      builder.append(labelSearch);
      builder.append(", packageSearch=");
      builder.append(packageSearch);
      builder.append(", icon=");
      builder.append(icon);
      builder.append(")");
      return builder.toString();
   }
}
