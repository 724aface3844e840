/*
 * Coroutine body that turns config text into a parsed WireGuard Config. The text is encoded as
 * UTF-8, wrapped in an in-memory stream and handed to Config.parse. Parse errors, checked ones
 * included, leave invokeSuspend unchanged through sneakyThrow.
 */
package app.vpn.tasks;

import com.wireguard.config.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ConfigParseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String configText;

   public ConfigParseCoroutine(String configText, Continuation completion) {
      super(2, completion);
      this.configText = configText;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Makes a fresh instance carrying the same text; the value argument is ignored.
      return new ConfigParseCoroutine(this.configText, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Builds a new instance for the given completion and runs it at once with Unit as the resume
      // value.
      return ((ConfigParseCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // A failed resume value is rethrown first, and the catch below passes it on unwrapped as
         // well.
         ResultKt.throwOnFailure(result);
         Charset charset = StandardCharsets.UTF_8;
         Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
         byte[] bytes = this.configText.getBytes(charset);
         Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
         return Config.parse(new ByteArrayInputStream(bytes));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable escape as itself; the RuntimeException return type
      // only lets callers write throw in front of the call.
      throw (T) thrown;
   }
}
