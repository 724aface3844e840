/*
 * Comparator with two modes set by kind. Mode 0 orders Pair values by their numeric second element
 * and breaks ties with the main activity's nameComparator on the first element. Any other value
 * orders MaterialButton children of a view group. owner is cast to MainActivity or to ViewGroup
 * depending on the mode, so the constructor arguments must match kind.
 */
package app.vpn.tasks;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norvalor.vpn.MainActivity;
import com.google.android.material.button.MaterialButton;

import java.util.Comparator;

import kotlin.Pair;

public final class SortComparator implements Comparator {
    public final int kind;
    public final KeyEvent.Callback owner;

    public SortComparator(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = callback;
    }

    // Checked buttons first, then pressed ones, then by position in the group
    private final int compareButtons(Object a, Object b) {
        ViewGroup group = (ViewGroup) this.owner;
        int c;
        // Boolean.compare puts false before true, so an unchecked button sorts ahead of a checked
        // one.
        c = Boolean.compare(((MaterialButton) a).isChecked(), ((MaterialButton) b).isChecked());
        if (c == 0) {
            c = Boolean.compare(((MaterialButton) a).isPressed(), ((MaterialButton) b).isPressed());
            if (c == 0) {
                // Child index is the final tie-break. A button that is not in the group gets index
                // -1 and sorts first.
                c = Integer.compare(group.indexOfChild((MaterialButton) a), group.indexOfChild((MaterialButton) b));
            }
        }
        return c;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return comparePairs((Pair) obj, (Pair) obj2);
            default:
                return compareButtons(obj, obj2);
        }
    }

    // Orders by the numeric second value, falling back to the activity's comparator on the first value
    private final int comparePairs(Pair pair, Pair other) {
        MainActivity activity = (MainActivity) this.owner;
        // Values are compared as doubles so any Number type works. For example, 12 and 12.0 are
        // equal and fall through to the name comparison.
        int compare = Double.compare(((Number) pair.getSecond()).doubleValue(), ((Number) other.getSecond()).doubleValue());
        if (compare == 0) {
            compare = activity.nameComparator.compare(pair.getFirst(), other.getFirst());
        }
        return compare;
    }
}
