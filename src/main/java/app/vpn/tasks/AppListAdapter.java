/*
 * Backs a RecyclerView list of apps with checkboxes that can be narrowed by a search query. The
 * constructor starts with every row visible. filterRows normalizes the query, swaps visibleRows
 * between the full list and a filtered copy, then asks the view to rebind. onBindViewHolder reads
 * visibleRows and the shared checked set, so the item count and the bound rows follow the latest
 * filter. The adapter never writes to checked itself; checkbox changes go to onCountChanged
 * together with the row.
 */
package app.vpn.tasks;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.vpn.binding.AppItemBinding;
import app.vpn.util.CountChangedListener;
import app.vpn.util.TextNormalizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final List allRows;
    /**
     * Package names of the selected apps, read during binding to set each checkbox; the set is
     * kept exactly as it was passed in.
     */
    public final Set checked;
    public final CountChangedListener onCountChanged;
    /**
     * Last normalized query; it starts empty, so a blank search right after construction returns
     * early without rebinding.
     */
    public String query;
    /**
     * Either allRows itself or a new filtered list; it starts as allRows, so getItemCount works
     * before any search.
     */
    public List visibleRows;

    public AppListAdapter(List allRows, Set selected, CountChangedListener onCountChanged) {
        super();
        this.allRows = allRows;
        this.checked = selected;
        this.onCountChanged = onCountChanged;
        this.visibleRows = allRows;
        this.query = "";
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492922, viewGroup, false);
        // missingId always holds the ID being looked up, so the exception below names the first of
        // the four child views that was not found.
        int missingId = 2131296395;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296395);
        if (checkBox != null) {
            missingId = 2131296523;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, 2131296523);
            if (icon != null) {
                missingId = 2131296798;
                TextView txtName = (TextView) ViewBindings.findChildViewById(view, 2131296798);
                if (txtName != null) {
                    missingId = 2131296813;
                    TextView txtPkg = (TextView) ViewBindings.findChildViewById(view, 2131296813);
                    if (txtPkg != null) {
                        AppItemBinding binding = new AppItemBinding((LinearLayout) view, checkBox, icon, txtName, txtPkg);
                        return new AppRowHolder(binding);
                    }
                }
            }
        }
        // Reached only when one of the child lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int i) {
        AppRowHolder rowHolder = (AppRowHolder) recyclerHolder;
        AppRow appRow = (AppRow) this.visibleRows.get(i);
        AppItemBinding bindingForHolder = rowHolder.binding;
        ((TextView) bindingForHolder.txtName).setText(appRow.label);
        TextView txtPkg = (TextView) bindingForHolder.txtPkg;
        String packageName = appRow.packageName;
        txtPkg.setText(packageName);
        Drawable icon = appRow.icon;
        ((ImageView) bindingForHolder.ic).setImageDrawable(icon);
        CompoundButton checkBox = (CheckBox) bindingForHolder.chkApp;
        // The listener is cleared before setChecked so that restoring the state on a recycled
        // holder does not report a change through the previous row's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.checked.contains(packageName));
        // The lambda captures the row bound now, so the callback receives the app whose checkbox
        // changed.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> onCountChanged.onCheckedChanged(appRow, isChecked));
        // Row taps use ViewClickListener action 0, which flips the checkbox and so fires the
        // listener set just above.
        rowHolder.itemView.setOnClickListener(new ViewClickListener(rowHolder, 0));
    }

    @Override
    public final int getItemCount() {
        return this.visibleRows.size();
    }

    public final void filterRows(String str) {
        // The query is trimmed before it is normalized. For example, adding a trailing space to
        // the current query gives the same string, so the check below returns without rebinding.
        String normalize = TextNormalizer.normalize(StringsKt.trim(str).toString());
        if (normalize.equals(this.query)) {
            return;
        }
        this.query = normalize;
        // An empty query restores the full list by reference instead of copying it.
        if (normalize.length() == 0) {
            this.visibleRows = this.allRows;
        } else {
            ArrayList arrayList = new ArrayList();
            Iterator it = this.allRows.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                AppRow appRow = (AppRow) next;
                // Matching uses the precomputed search fields, not the displayed label. Passing
                // false makes the check case-sensitive, so those fields must be normalized the
                // same way as the query.
                if (StringsKt.contains(appRow.labelSearch, normalize, false) || StringsKt.contains(appRow.packageSearch, normalize, false)) {
                    arrayList.add(next);
                }
            }
            this.visibleRows = arrayList;
        }
        // Every row is rebound because the filter can change any position.
        notifyDataSetChanged();
    }
}
