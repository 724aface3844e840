package app.vpn.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final P1.p_2 isUserAction;
    public final h.i activity;

    public LanguageSpinnerListener(P1.p_2 booleanRef, h.i owner) {
        this.isUserAction = booleanRef;
        this.activity = owner;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selections are ignored while the flag on isUserAction is false. The listener must be
        // attached before that flag is raised.
        if (!this.isUserAction.l) {
            return;
        }
        // position indexes SUPPORTED_LOCALES directly, so the spinner items must be in the same
        // order as that list.
        final String language = (String) LanguageUtils.SUPPORTED_LOCALES.get(position);
        h3.y_2.q(androidx.lifecycle.T_2.f(this.activity), null, null, new DeviceListDialogCoordinator(this.activity, language, null), 3);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
