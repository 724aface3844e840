package app.vpn.tasks;

import android.view.View;

import app.datastore.recent.AppPreferences;

import com.google.android.material.button.MaterialButton;

/**
 * Opens the language popup anchored to the clicked view and hands the same activity, prefs and
 * button to the selection listener.
 */
public final class LanguageMenuClickListener implements View.OnClickListener {
    public final h.i activity;
    public final AppPreferences prefs;
    public final MaterialButton button;

    public LanguageMenuClickListener(h.i activity, AppPreferences prefs, MaterialButton button) {
        this.activity = activity;
        this.prefs = prefs;
        this.button = button;
    }

    // Shows a popup menu listing every supported language.
    @Override
    public final void onClick(View view) {
        h.i activity = this.activity;
        P1.i.e(activity, "$activity");
        AppPreferences prefs = this.prefs;
        P1.i.e(prefs, "$prefs");
        MaterialButton button = this.button;
        P1.i.e(button, "$button");
        J0.r_2 popupMenu = new J0.r_2(activity, view);
        int index = 0;
        for (Object object : LanguageUtils.SUPPORTED_LOCALES) {
            int nextIndex = index + 1;
            if (index >= 0) {
                String str = (String) object;
                m.m_2 menu = (m.m_2) popupMenu.l;
                String string = activity.getString(LanguageUtils.languageNameResId(str));
                P1.i.d(string, "getString(...)");
                // Group 0, and item id and order equal to the list position, so the selection
                // listener can map the id straight back to SUPPORTED_LOCALES.
                menu.a(0, index, index, string);
                index = nextIndex;
                continue;
            }
            D1.o_2.v0();
            throw null;
        }
        popupMenu.n = new LanguageMenuItemClickListener(activity, prefs, button);
        m.w_2 popupHelper = (m.w_2) popupMenu.m;
        if (!popupHelper.b()) {
            if (popupHelper.f != null) {
                popupHelper.d(0, 0, false, false);
            } else {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
        }
    }

}
