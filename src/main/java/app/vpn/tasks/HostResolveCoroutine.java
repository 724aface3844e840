package app.vpn.tasks;

import java.net.InetAddress;

import C1.p_2;
import G1.d_2;
import I1.h_2;
import O1.c_2;
import V1.D_2;
import h3.w_2;

/**
 * Looks up host with InetAddress.getByName, which can block on DNS. Returns the address text, or
 * an empty string on a lookup exception or null address, so a failed lookup never throws.
 */
public final class HostResolveCoroutine extends h_2 implements c_2 {
   public final String host;

   public HostResolveCoroutine(String host, d_2 completion) {
      super(2, completion);
      this.host = host;
   }

   @Override
   public final d_2 create(Object value, d_2 completion) {
      return new HostResolveCoroutine(this.host, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((HostResolveCoroutine)this.create((w_2)scope, (d_2)completion)).invokeSuspend(p_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      String address = "";
      D_2.d0(result);

      try {
         String hostAddress = InetAddress.getByName(f3.d_2.a1(this.host).toString()).getHostAddress();
         String trimmed;
         if (hostAddress != null) {
            trimmed = f3.d_2.a1(hostAddress).toString();
         } else {
            trimmed = null;
         }

         if (trimmed != null) {
            address = trimmed;
         }
      } catch (Exception e) {
      }

      return address;
   }
}
