/*
 * Comparator with two modes chosen by kind. Mode 0 orders AppRow objects by lowercased label using
 * a given string comparator. Any other value gets a key from a selector function and compares the
 * keys' toString forms. delegate holds whichever object the mode needs, so kind and delegate must
 * be passed together consistently or the cast in compare fails.
 */
package app.vpn.tasks;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class KeyComparator implements Comparator {
    public final Object delegate;
    public final int kind;

    public KeyComparator(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    // Compares app labels case-insensitively with the given comparator
    private static final int compareLabels(Comparator comparator, Object obj, Object obj2) {
        // Lowercasing uses the device's default locale, so the order can change with the language
        // setting.
        String lowerCase = ((AppRow) obj).label.toLowerCase(Locale.getDefault());
        String lowerCase2 = ((AppRow) obj2).label.toLowerCase(Locale.getDefault());
        return comparator.compare(lowerCase, lowerCase2);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return compareLabels((Comparator) this.delegate, obj, obj2);
            default:
                return compareKeys((Function1) this.delegate, obj, obj2);
        }
    }

    // Compares the string forms of the keys the selector yields
    private static final int compareKeys(Function1 function1, Object obj, Object obj2) {
        String string = ((Object) function1.invoke(obj)).toString();
        // Keys are compared as strings, so numeric keys sort lexically, with 10 before 9. A null
        // key throws on toString before compareValues is reached.
        return ComparisonsKt.compareValues(string, ((Object) function1.invoke(obj2)).toString());
    }
}
