/*
 * Sends search-box edits to one of two screens, depending on kind. Kind 0 filters the region list
 * in the main activity; any other value filters the split-tunnel app picker. Only afterTextChanged
 * acts; the other two watcher callbacks do nothing. The target must be the activity that matches
 * kind, because each branch casts it.
 */
package app.vpn.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.SplitTunnelAppPickerActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final AppCompatActivity target;

    public SearchTextWatcher(AppCompatActivity target, int i) {
        this.kind = i;
        this.target = target;
    }

    private final void skipChangeA(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void skipChangeB(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void skipChangeC(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void skipChangeD(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        AppCompatActivity target = this.target;
        // A null Editable becomes an empty query, so both branches always pass a string to their
        // filter.
        String obj = null;
        switch (kind) {
            case 0:
                if (editable != null) {
                    obj = editable.toString();
                }
                String regionQuery = obj != null ? obj : "";
                ((MainActivity) target).filterRegions(regionQuery);
                return;
            default:
                if (editable != null) {
                    obj = editable.toString();
                }
                String query = obj != null ? obj : "";
                SplitTunnelAppPickerActivity splitTunnelAppPickerActivity = (SplitTunnelAppPickerActivity) target;
                // The adapter may not exist yet. In that case filtering is skipped, but the empty
                // view and the back callback are still updated.
                AppListAdapter appListAdapter = splitTunnelAppPickerActivity.appListAdapter;
                if (appListAdapter != null) {
                    appListAdapter.filterRows(query);
                }
                splitTunnelAppPickerActivity.updateEmptyView(query);
                // The back callback's enabled state is tied to hasSearchText after every edit, so
                // it follows the box as it fills or empties.
                splitTunnelAppPickerActivity.backCallback.setEnabled(splitTunnelAppPickerActivity.hasSearchText());
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int kind = this.kind;
    }
}
