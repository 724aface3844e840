/*
 * Single-argument function that returns its string argument with leading and trailing whitespace
 * removed; PortForwardConfigCheck maps config lines through TRIM. TRIM and TRIM_COPY run identical
 * code, and index only selects a switch branch.
 */
package app.vpn.tasks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class TrimStringFunction extends Lambda implements Function1 {
    public static final TrimStringFunction TRIM = new TrimStringFunction(1, 0);
    public static final TrimStringFunction TRIM_COPY = new TrimStringFunction(1, 1);
    public final int index;

    public TrimStringFunction(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        String it;
        switch (index) {
            case 0:
                it = (String) obj;
                // A non-String argument fails at the cast above, and a null one fails this
                // parameter check.
                Intrinsics.checkNotNullParameter(it, "it");
                return StringsKt.trim((CharSequence) it).toString();
            default:
                it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return StringsKt.trim((CharSequence) it).toString();
        }
    }
}
