package app.vpn.tasks;

import android.content.Context;

import com.norvalor.vpn.PortForwardActivity;

import app.config.WgQuickParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Produces a C1.n_2 from four inputs: whether the form is editable, the endpoint text, and the
 * first usable IPv4 address in the [Interface] section.
 */
public final class PortForwardConfigCheck extends I1.h_2 implements O1.f_2 {
    public UiState state;
    public boolean loading;
    public String wgQuick;
    public String overrideText;
    public final PortForwardActivity activity;

    public PortForwardConfigCheck(PortForwardActivity portForwardActivity, G1.d_2 continuation) {
        super(5, continuation);
        this.activity = portForwardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V1.D_2.d0(obj);
        UiState uiState = this.state;
        boolean loading = this.loading;
        String wgQuick = this.wgQuick;
        String overrideText = this.overrideText;
        // The form is editable only while the state is ReadyState and no load is running.
        final boolean editable = uiState instanceof ReadyState && !loading;
        // Looks for the first valid IPv4 address on an Address line of the [Interface] section.
        e3.p_2 lines = e3.l_2.m0(f3.d_2.K0(wgQuick), TrimStringFunction.TRIM);
        Iterator iterator = lines.a.iterator();
        boolean inInterface = false;
        String str;
        search:
        while (true) {
            boolean hasNext = iterator.hasNext();
            // str is reset before each line, so it is "" after the loop exhausts. A candidate that
            // failed on an earlier line is never returned.
            str = "";
            if (!hasNext) {
                break;
            }
            String line = (String) lines.b.invoke(iterator.next());
            // Any bracketed header switches section. Only [Interface] turns matching on, and any
            // later header such as [Peer] turns it off again.
            if (f3.l_2.A0(false, line, "[") && f3.l_2.t0(false, line, "]")) {
                inInterface = line.equalsIgnoreCase("[Interface]");
                continue;
            }
            if (inInterface && f3.l_2.A0(true, line, "Address") && f3.d_2.B0(line, '=')) {
                String text = f3.d_2.a1(f3.d_2.U0(line, '=', "")).toString();
                String addresses = f3.d_2.a1(f3.d_2.Y0(text, '#')).toString();
                // An Address line with no value after '=' and before '#' is skipped, not treated
                // as a failure.
                if (addresses.length() == 0) {
                    continue;
                }
                Iterable parts = f3.d_2.R0(addresses, new char[]{','});
                ArrayList trimmed = new ArrayList<>(D1.p_2.w0(parts, 10));
                for (String str2 : (Iterable<String>) parts) {
                    trimmed.add(f3.d_2.a1(str2).toString());
                }
                ArrayList prefix = new ArrayList<>();
                for (Object obj2 : trimmed) {
                    if (((String) obj2).length() > 0) {
                        prefix.add(obj2);
                    }
                }
                candidates:
                for (String str3 : (ArrayList<String>) prefix) {
                    str = f3.d_2.a1(f3.d_2.Y0(str3, '/')).toString();
                    List ipv4 = f3.d_2.R0(str, new char[]{'.'});
                    if (ipv4.size() != 4) {
                        continue;
                    }
                    for (String it : (List<String>) ipv4) {
                        Integer octet = f3.k_2.s0(it);
                        if (octet == null || octet < 0 || octet >= 256) {
                            continue candidates;
                        }
                    }
                    // Leaves the whole search with str holding the first accepted address. Later
                    // lines and later entries are not examined.
                    break search;
                }
            }
        }

        Context context = this.activity;
        // No accepted address gives the placeholder resource. The same resource is used below when
        // no endpoint exists.
        if (f3.l_2.v0(str)) {
            str = context.getString(2131755350);
            P1.i.d(str, "getString(...)");
        }
        String name = WgQuickParser.findEndpoint(wgQuick);
        String valueText;
        // Non-empty override text wins over the endpoint and is shown trimmed. Otherwise the shown
        // text only reflects whether an endpoint exists, not its value.
        if (!f3.l_2.v0(overrideText)) {
            valueText = f3.d_2.a1(overrideText).toString();
        } else if (name == null || f3.l_2.v0(name)) {
            valueText = context.getString(2131755350);
            P1.i.d(valueText, "getString(...)");
        } else {
            valueText = context.getString(2131755337);
            P1.i.d(valueText, "getString(...)");
        }
        return new C1.n_2(editable, valueText, str);
    }

    @Override
    public final Object g(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        boolean zBooleanValue = (Boolean) obj2;
        PortForwardConfigCheck requestBtCoplanarCheck = new PortForwardConfigCheck(this.activity, (G1.d_2) obj5);
        requestBtCoplanarCheck.state = (UiState) obj;
        requestBtCoplanarCheck.loading = zBooleanValue;
        requestBtCoplanarCheck.wgQuick = (String) obj3;
        requestBtCoplanarCheck.overrideText = (String) obj4;
        return requestBtCoplanarCheck.invokeSuspend(C1.p_2.a);
    }
}
