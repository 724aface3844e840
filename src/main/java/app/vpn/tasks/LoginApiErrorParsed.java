/*
 * Immutable value of three nullable strings (error, message and account status), with equality,
 * hashing and text form over all of them.
 */
package app.vpn.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class LoginApiErrorParsed {
   public final String error;
   public final String message;
   public final String accountStatus;

   public LoginApiErrorParsed(String error, String message, String accountStatus) {
      this.error = error;
      this.message = message;
      this.accountStatus = accountStatus;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoginApiErrorParsed)) {
         return false;
      } else {
         LoginApiErrorParsed that = (LoginApiErrorParsed)other;
         // Each field is compared with areEqual, so two nulls count as equal.
         if (!Intrinsics.areEqual(this.error, that.error)) {
            return false;
         } else if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.accountStatus, that.accountStatus);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Any field may be null and then counts as 0. Example: all three null gives (0*31+0)*31+0 =
      // 0, and only accountStatus set gives accountStatus.hashCode().
      int statusHash = 0;
      String text = this.error;
      int errorHash;
      if (text == null) {
         errorHash = 0;
      } else {
         errorHash = text.hashCode();
      }

      text = this.message;
      int messageHash;
      if (text == null) {
         messageHash = 0;
      } else {
         messageHash = text.hashCode();
      }

      String status = this.accountStatus;
      if (status != null) {
         statusHash = status.hashCode();
      }

      return (errorHash * 31 + messageHash) * 31 + statusHash;
   }

   @Override
   public final String toString() {
      // Null fields print as "null" through StringBuilder.append.
      String error = this.error;
      String message = this.message;
      String accountStatus = this.accountStatus;
      StringBuilder builder = new StringBuilder("LoginApiErrorParsed(error=");
      builder.append(error);
      builder.append(", message=");
      builder.append(message);
      builder.append(", accountStatus=");
      builder.append(accountStatus);
      builder.append(")");
      return builder.toString();
   }
}
