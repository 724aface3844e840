/*
 * Checked exception that only carries a detail string; no message reaches the superclass.
 */
package app.vpn.tasks;

public final class ConfigParseException extends Exception {
   public final String detail;

   public ConfigParseException(String detail) {
      this.detail = detail;
   }
}
