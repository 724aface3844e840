/*
 * Coroutine body that brings the app's tunnel up with a given config through the GoBackend from
 * VpnApp, and returns the state that setState reports. Backend errors, checked ones included,
 * leave invokeSuspend unchanged through sneakyThrow.
 */
package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class TunnelUpCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final VpnApp app;
   public final Config config;

   public TunnelUpCoroutine(VpnApp app, Config config, Continuation completion) {
      super(2, completion);
      this.app = app;
      this.config = config;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // New instance with the same app and config; the value argument is ignored.
      return new TunnelUpCoroutine(this.app, this.config, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((TunnelUpCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // A failed resume value is rethrown before the backend is touched.
         ResultKt.throwOnFailure(result);
         VpnApp app = this.app;
         GoBackend backend = app.getBackend();
         return backend.setState(app.tunnel, Tunnel.State.UP, this.config);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast rethrows the original Throwable as is; the declared RuntimeException
      // return only lets callers write throw in front of the call.
      throw (T) thrown;
   }
}
