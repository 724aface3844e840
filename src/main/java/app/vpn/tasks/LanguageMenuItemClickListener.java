package app.vpn.tasks;

import android.view.MenuItem;

import app.datastore.recent.AppPreferences;

import com.google.android.material.button.MaterialButton;

import java.util.List;

public final class LanguageMenuItemClickListener implements n.M0_2 {
    public final h.i activity;
    public final AppPreferences prefs;
    public final MaterialButton button;

    public LanguageMenuItemClickListener(h.i activity, AppPreferences prefs, MaterialButton button) {
        this.activity = activity;
        this.prefs = prefs;
        this.button = button;
    }

    // Applies the chosen language, falling back to English for an unknown item.
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        h.i activity = this.activity;
        P1.i.e(activity, "$activity");
        AppPreferences prefs = this.prefs;
        P1.i.e(prefs, "$prefs");
        MaterialButton button = this.button;
        P1.i.e(button, "$button");
        List<String> list = LanguageUtils.SUPPORTED_LOCALES;
        // The item id is the list position set when the menu was built; an id with no entry gives
        // null.
        String str = (String) D1.n_2.J0(item.getItemId(), list);
        if (str == null) {
            str = "en";
        }
        // The language change and button update run as ButtonLabelJob; returning true marks the
        // click as handled.
        h3.y_2.q(androidx.lifecycle.T_2.f(activity), null, null, new ButtonLabelJob(prefs, str, button, activity, null), 3);
        return true;
    }

}
