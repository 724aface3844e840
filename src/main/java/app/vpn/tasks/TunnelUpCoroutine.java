package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import C1.p_2;
import G1.d_2;
import I1.h_2;
import O1.c_2;
import V1.D_2;
import h3.w_2;

/**
 * Brings app.tunnel up with config through the app's GoBackend and returns whatever setState
 * reports.
 */
public final class TunnelUpCoroutine extends h_2 implements c_2 {
   public final VpnApp app;
   public final Config config;

   public TunnelUpCoroutine(VpnApp app, Config config, d_2 completion) {
      super(2, completion);
      this.app = app;
      this.config = config;
   }

   @Override
   public final d_2 create(Object value, d_2 completion) {
      return new TunnelUpCoroutine(this.app, this.config, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((TunnelUpCoroutine)this.create((w_2)scope, (d_2)completion)).invokeSuspend(p_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         D_2.d0(result);
         VpnApp app = this.app;
         GoBackend backend = app.getBackend();
         return backend.setState(app.tunnel, Tunnel.State.UP, this.config);
      } catch (Throwable thrown) {
         // Checked exceptions from setState, such as BackendException, propagate unwrapped, so
         // callers can match on their type.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
