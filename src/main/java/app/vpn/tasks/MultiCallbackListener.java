package app.vpn.tasks;

import android.view.View;

import com.norvalor.vpn.LoginActivity;
import com.norvalor.vpn.MainActivity;

/**
 * One object serves several callback types; $r8$classId selects behaviour in a and b, while h
 * ignores it.
 */
public final class MultiCallbackListener implements Q.r_2, d.b_2, t1.w_2, w0.k_2 {
    public final int $r8$classId;

    public MultiCallbackListener(int classId) {
        this.$r8$classId = classId;
    }

    // Pads the view by the system bar insets.
    @Override
    public Q.w0_2 h(View view, Q.w0_2 windowInsets) {
        int i_1 = LoginActivity.INITIAL_FLAG;
        P1.i.e(view, "view");
        I.c_2 insets = windowInsets.a.f(143);
        P1.i.d(insets, "getInsets(...)");
        view.setPadding(insets.a, insets.b, insets.c, insets.d);
        return windowInsets;
    }

    @Override
    public void a(Object obj) {
        switch (this.$r8$classId) {
            // Both branches of a take the value and act on nothing.
            case 1:
                d.a_2 activityResult = (d.a_2) obj;
                int i_1 = MainActivity.INITIAL_FLAG;
                P1.i.e(activityResult, "it");
                return;
            default:
                Boolean bool = (Boolean) obj;
                int i_12 = MainActivity.INITIAL_FLAG;
                return;
        }
    }

    @Override
    public void b(w0.j listener, w0.l_2 transition) {
        switch (this.$r8$classId) {
            case 5:
                listener.a(transition);
                return;
            case 6:
                listener.e(transition);
                return;
            case 7:
                listener.b(transition);
                return;
            case 8:
                listener.d();
                return;
            // Every classId outside 5 to 8 ends here, including ids meant for the other callbacks,
            // and calls listener.f().
            default:
                listener.f();
                return;
        }
    }
}
