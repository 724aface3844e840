/*
 * Combines a UI state, a loading flag, a wg-quick config text and an override text into display
 * values for the port-forward screen. invoke copies the inputs into a fresh instance and runs
 * invokeSuspend at once, and nothing in it suspends. The address comes from scanning the config's
 * lines; when none is found, a string resource is shown instead. The second value is the trimmed
 * override if there is one, otherwise one of two string resources chosen by whether WgQuickParser
 * finds an endpoint.
 */
package app.vpn.tasks;

import android.content.Context;

import com.norvalor.vpn.PortForwardActivity;

import app.config.WgQuickParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * Produces a Triple from four inputs: whether the form is editable, the endpoint text, and the
 * first usable IPv4 address in the [Interface] section.
 */
public final class PortForwardConfigCheck extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public UiState state;
    public boolean loading;
    public String wgQuick;
    public String overrideText;
    public final PortForwardActivity activity;

    public PortForwardConfigCheck(PortForwardActivity portForwardActivity, Continuation continuation) {
        super(5, continuation);
        this.activity = portForwardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        UiState uiState = this.state;
        boolean loading = this.loading;
        String wgQuick = this.wgQuick;
        String overrideText = this.overrideText;
        // The form is editable only while the state is ConnectedState and no load is running.
        final boolean editable = uiState instanceof ConnectedState && !loading;
        // Looks for the first valid IPv4 address on an Address line of the [Interface] section.
        Iterator iterator = SequencesKt.map(StringsKt.lineSequence(wgQuick), TrimStringFunction.TRIM).iterator();
        // Tracks whether the most recent section header was [Interface]; lines before any header
        // are ignored.
        boolean inInterface = false;
        String str;
        search:
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset before each line, so if the lines run out without a match, str is empty even
            // after a rejected candidate.
            str = "";
            if (!hasNext) {
                break;
            }
            String line = (String) iterator.next();
            // Any bracketed line starts a new section, so an Address key under [Peer] is not used;
            // the header comparison ignores case.
            if (StringsKt.startsWith(line, "[", false) && StringsKt.endsWith(line, "]", false)) {
                inInterface = line.equalsIgnoreCase("[Interface]");
                continue;
            }
            if (inInterface && StringsKt.startsWith(line, "Address", true) && StringsKt.contains(line, '=', false)) {
                String text = StringsKt.trim((CharSequence) StringsKt.substringAfter(line, '=', "")).toString();
                String addresses = StringsKt.trim((CharSequence) StringsKt.substringBefore(text, '#', text)).toString();
                if (addresses.length() == 0) {
                    continue;
                }
                // Entries are split on commas, trimmed and emptied ones removed, so "a, ,b" yields
                // two candidates.
                Iterable parts = StringsKt.split(addresses, new char[]{','}, false, 0);
                ArrayList trimmed = new ArrayList<>();
                for (String str2 : (Iterable<String>) parts) {
                    trimmed.add(StringsKt.trim((CharSequence) str2).toString());
                }
                ArrayList prefix = new ArrayList<>();
                for (Object obj2 : trimmed) {
                    if (((String) obj2).length() > 0) {
                        prefix.add(obj2);
                    }
                }
                candidates:
                for (String str3 : (ArrayList<String>) prefix) {
                    str = StringsKt.trim((CharSequence) StringsKt.substringBefore(str3, '/', str3)).toString();
                    List ipv4 = StringsKt.split(str, new char[]{'.'}, false, 0);
                    if (ipv4.size() != 4) {
                        continue;
                    }
                    for (String it : (List<String>) ipv4) {
                        Integer octet = StringsKt.toIntOrNull(it);
                        if (octet == null || octet < 0 || octet >= 256) {
                            continue candidates;
                        }
                    }
                    // The first valid address ends the whole search and stays in str.
                    break search;
                }
            }
        }

        Context context = this.activity;
        // When no address is found, the same fallback resource is used as for a missing endpoint.
        if (StringsKt.isBlank(str)) {
            str = context.getString(2131755350);
        }
        // The endpoint found here only decides which resource is shown; its text is not returned.
        String name = WgQuickParser.findEndpoint(wgQuick);
        String valueText;
        // A non-blank override wins over the config and is shown trimmed.
        if (!StringsKt.isBlank(overrideText)) {
            valueText = StringsKt.trim((CharSequence) overrideText).toString();
        } else if (name == null || StringsKt.isBlank(name)) {
            valueText = context.getString(2131755350);
        } else {
            valueText = context.getString(2131755337);
        }
        return new Triple(editable, valueText, str);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Arguments arrive in the order state, loading flag, config text, override text,
        // continuation; a null loading value throws when it is unboxed.
        boolean zBooleanValue = (Boolean) obj2;
        // A new instance for each call keeps separate evaluations from sharing fields.
        PortForwardConfigCheck requestBtCoplanarCheck = new PortForwardConfigCheck(this.activity, (Continuation) obj5);
        requestBtCoplanarCheck.state = (UiState) obj;
        requestBtCoplanarCheck.loading = zBooleanValue;
        requestBtCoplanarCheck.wgQuick = (String) obj3;
        requestBtCoplanarCheck.overrideText = (String) obj4;
        return requestBtCoplanarCheck.invokeSuspend(Unit.INSTANCE);
    }
}
