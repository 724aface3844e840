package app.vpn.tasks;

import com.norvalor.vpn.LoginActivity;

/**
 * Coroutine body that calls updateOfflineHint once and completes with C1.p_2.a.
 */
public final class LoginActivityInitContinuation extends I1.h_2 implements O1.c_2 {
    public final LoginActivity activity;

    public LoginActivityInitContinuation(LoginActivity loginActivity, G1.d_2 continuation) {
        super(2, continuation);
        this.activity = loginActivity;
    }

    @Override
    public final G1.d_2 create(Object obj, G1.d_2 continuation) {
        // Every launch gets a fresh instance, so nothing carries over between runs.
        return new LoginActivityInitContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an h3.w_2. Any other type throws ClassCastException.
        return ((LoginActivityInitContinuation) create((h3.w_2) obj, (G1.d_2) obj2)).invokeSuspend(C1.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V1.D_2.d0(obj);
        int flag = LoginActivity.INITIAL_FLAG;
        this.activity.updateOfflineHint();
        return C1.p_2.a;
    }
}
