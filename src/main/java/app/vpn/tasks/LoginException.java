package app.vpn.tasks;

import P1.i;

public final class LoginException extends Exception {
   public final String username;
   public final String detail;

   /**
    * No message is passed to Exception, so getMessage() returns null.
    */
   public LoginException(String username, String detail) {
      i.e(username, "username");
      this.username = username;
      this.detail = detail;
   }
}
