/*
 * Static table that maps each BackendException.Reason ordinal to a small case number, 1 to 8 in
 * the order listed below, for switching on a reason. Reasons not listed keep 0.
 */
package app.vpn.tasks;

import com.wireguard.android.backend.BackendException;

public abstract class BackendReasonMap {
   /**
    * Indexed by Reason.ordinal(). Example: the slot at VPN_NOT_AUTHORIZED's ordinal holds 1, and
    * the one at UNKNOWN_KERNEL_MODULE_NAME's holds 8.
    */
   public static final int[] $SwitchMap$com$wireguard$android$backend$BackendException$Reason;

   static {
      int[] ordinals = new int[BackendException.Reason.values().length];
      // Each entry has its own NoSuchFieldError guard, so a constant absent from the Reason enum
      // at run time leaves only its slot at 0 instead of failing class setup.
      try {
         ordinals[BackendException.Reason.VPN_NOT_AUTHORIZED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.TUNNEL_MISSING_CONFIG.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.UNABLE_TO_START_VPN.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.TUN_CREATION_ERROR.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.DNS_RESOLUTION_FAILURE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.GO_ACTIVATION_ERROR_CODE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.WG_QUICK_CONFIG_ERROR_CODE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[BackendException.Reason.UNKNOWN_KERNEL_MODULE_NAME.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$wireguard$android$backend$BackendException$Reason = ordinals;
   }
}
