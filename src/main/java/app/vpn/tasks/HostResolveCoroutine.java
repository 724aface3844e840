/*
 * Coroutine body that resolves a host name to one address string. The host is trimmed, looked up
 * with InetAddress.getByName, and the resulting address text is trimmed again. Any Exception from
 * the lookup gives an empty string instead of failing.
 */
package app.vpn.tasks;

import java.net.InetAddress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class HostResolveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String host;

   public HostResolveCoroutine(String host, Continuation completion) {
      super(2, completion);
      this.host = host;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new HostResolveCoroutine(this.host, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((HostResolveCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      String address = "";
      // This check sits outside the try, so a failed resume value still propagates.
      ResultKt.throwOnFailure(result);

      try {
         String hostAddress = InetAddress.getByName(StringsKt.trim((CharSequence) this.host).toString()).getHostAddress();
         String trimmed;
         if (hostAddress != null) {
            trimmed = StringsKt.trim((CharSequence) hostAddress).toString();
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
