/*
 * Checked exception carrying a required username and an optional detail; the constructor rejects a
 * null username.
 */
package app.vpn.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class LoginException extends Exception {
   public final String username;
   public final String detail;

   public LoginException(String username, String detail) {
      Intrinsics.checkNotNullParameter(username, "username");
      this.username = username;
      this.detail = detail;
   }
}
