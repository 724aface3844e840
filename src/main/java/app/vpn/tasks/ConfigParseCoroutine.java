package app.vpn.tasks;

import com.wireguard.config.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import C1.p_2;
import G1.d_2;
import I1.h_2;
import O1.c_2;
import P1.i;
import V1.D_2;
import h3.w_2;

/**
 * Parses configText as a WireGuard Config; a null configText fails at getBytes with
 * NullPointerException.
 */
public final class ConfigParseCoroutine extends h_2 implements c_2 {
   public final String configText;

   public ConfigParseCoroutine(String configText, d_2 completion) {
      super(2, completion);
      this.configText = configText;
   }

   @Override
   public final d_2 create(Object value, d_2 completion) {
      return new ConfigParseCoroutine(this.configText, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ConfigParseCoroutine)this.create((w_2)scope, (d_2)completion)).invokeSuspend(p_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         D_2.d0(result);
         // UTF-8 is named explicitly, so parsing doesn't depend on the platform default charset.
         Charset charset = StandardCharsets.UTF_8;
         i.d(charset, "UTF_8");
         byte[] bytes = this.configText.getBytes(charset);
         i.d(bytes, "getBytes(...)");
         return Config.parse(new ByteArrayInputStream(bytes));
      } catch (Throwable thrown) {
         // Errors from Config.parse keep their original checked type instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
