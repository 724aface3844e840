/*
 * Click handler that opens a popup menu at the clicked view, with one item per entry of
 * LanguageUtils.SUPPORTED_LOCALES. It hands the choice to LanguageMenuItemClickListener together
 * with the same activity, preferences and button.
 */
package app.vpn.tasks;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import app.datastore.recent.AppPreferences;

import com.google.android.material.button.MaterialButton;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageMenuClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final AppPreferences prefs;
    public final MaterialButton button;

    public LanguageMenuClickListener(AppCompatActivity activity, AppPreferences prefs, MaterialButton button) {
        this.activity = activity;
        this.prefs = prefs;
        this.button = button;
    }

    // Shows a popup menu listing every supported language.
    @Override
    public final void onClick(View view) {
        AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        AppPreferences prefs = this.prefs;
        Intrinsics.checkNotNullParameter(prefs, "$prefs");
        MaterialButton button = this.button;
        Intrinsics.checkNotNullParameter(button, "$button");
        PopupMenu popupMenu = new PopupMenu(activity, view);
        int index = 0;
        // Each item's id and order are its list index, so the third locale gets id 2.
        // LanguageMenuItemClickListener maps the id back through the same list, so the list order
        // must stay the same while the menu is open.
        for (Object object : LanguageUtils.SUPPORTED_LOCALES) {
            int nextIndex = index + 1;
            // Guards against the index wrapping past Integer.MAX_VALUE; it fails only if the count
            // overflows int.
            if (index >= 0) {
                String str = (String) object;
                android.view.Menu menu = popupMenu.getMenu();
                // The titles come from the activity's string resources, so they appear in the
                // activity's current locale.
                String string = activity.getString(LanguageUtils.languageNameResId(str));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                menu.add(0, index, index, string);
                index = nextIndex;
                continue;
            }
            CollectionsKt.throwIndexOverflow();
            throw null;
        }
        popupMenu.setOnMenuItemClickListener(new LanguageMenuItemClickListener(activity, prefs, button));
        popupMenu.show();
    }

}
