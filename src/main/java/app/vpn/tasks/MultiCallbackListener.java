/*
 * Shared callback object for MainActivity. As an insets listener it pads the view by the insets
 * and passes them on; as an activity result callback it takes either an ActivityResult or a
 * Boolean, depending on $r8$classId.
 */
package app.vpn.tasks;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.norvalor.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One object serves several callback types; $r8$classId selects behaviour in onActivityResult,
 * while onApplyWindowInsets ignores it.
 */
public final class MultiCallbackListener<T> implements OnApplyWindowInsetsListener, ActivityResultCallback<T> {
    public final int $r8$classId;

    public MultiCallbackListener(int classId) {
        this.$r8$classId = classId;
    }

    // Pads the view by the system bar insets.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int i_1 = MainActivity.initialFlag;
        Intrinsics.checkNotNullParameter(view, "view");
        Insets insets = windowInsets.getInsets(143);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // setPadding replaces all four paddings, so padding from the layout is lost rather than
        // added to.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // Returning the insets unconsumed lets child views still receive them.
        return windowInsets;
    }

    @Override
    public void onActivityResult(T obj) {
        switch (this.$r8$classId) {
            // Both branches take the value and act on nothing.
            case 1:
                ActivityResult activityResult = (ActivityResult) obj;
                int i_1 = MainActivity.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(activityResult, "it");
                return;
            default:
                // The cast is unchecked, so a callback built with an id other than 1 must receive
                // a Boolean or it throws ClassCastException.
                Boolean bool = (Boolean) obj;
                int i_12 = MainActivity.INITIAL_FLAG;
                return;
        }
    }
}
