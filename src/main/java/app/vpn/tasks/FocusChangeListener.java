/*
 * One focus listener serves three screens; $r8$classId picks the branch and f$0 holds the screen,
 * which each branch casts to the activity it expects. Case 0 posts an ActivityRunnable to the
 * login scroll view when focus is gained. Case 1 refreshes the main screen's region search and its
 * back handling, and case 2 updates the app picker's back callback. Any other id does nothing.
 */
package app.vpn.tasks;

import android.view.View;
import android.widget.ScrollView;

import app.actions.ActivityRunnable;
import app.databinding.ActivityLoginBinding;

import com.norvalor.vpn.LoginActivity;
import com.norvalor.vpn.MainActivity;
import com.norvalor.vpn.SplitTunnelAppPickerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int $r8$classId;
    public final Object f$0;

    public FocusChangeListener(Object obj, int classId) {
        this.$r8$classId = classId;
        this.f$0 = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.$r8$classId) {
            case 0:
                int i_1 = LoginActivity.INITIAL_FLAG;
                LoginActivity loginActivity = (LoginActivity) this.f$0;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                if (hasFocus) {
                    ActivityLoginBinding binding = loginActivity.binding;
                    if (binding != null) {
                        ((ScrollView) binding.scrollView).post(new ActivityRunnable(loginActivity, 6));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    return;
                }
            case 1:
                int i_12 = MainActivity.INITIAL_FLAG;
                MainActivity mainActivity = (MainActivity) this.f$0;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.updateRegionSearchVisibility();
                // This runs after the visibility update, so the back callback is enabled only
                // while region search is active, and back presses go to it instead of the default
                // handling.
                mainActivity.backPressedCallback.setEnabled(mainActivity.isRegionSearchActive());
                return;
            case 2:
                int i_13 = SplitTunnelAppPickerActivity.INITIAL_FLAG;
                SplitTunnelAppPickerActivity splitTunnelAppPickerActivity = (SplitTunnelAppPickerActivity) this.f$0;
                Intrinsics.checkNotNullParameter(splitTunnelAppPickerActivity, "this$0");
                // Like case 1, this runs whether focus was gained or lost.
                splitTunnelAppPickerActivity.backCallback.setEnabled(splitTunnelAppPickerActivity.hasSearchText());
                return;
        }
    }
}
