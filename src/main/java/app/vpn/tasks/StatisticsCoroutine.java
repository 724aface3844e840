package app.vpn.tasks;

import com.norvalor.vpn.VpnApp;
import com.wireguard.android.backend.Statistics;

// Coroutine to fetch statistics
public final class StatisticsCoroutine extends I1.h_2 implements O1.c_2 {

    public StatisticsCoroutine(VpnApp app, G1.d_2 completion) {
        super(2, completion);
        this.app = app;
    }

    public final VpnApp app;

    @Override
    public final G1.d_2 create(Object value, G1.d_2 completion) {
        // The value argument is ignored; a new instance needs only the app.
        return new StatisticsCoroutine(app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unlike a launch body, this returns the statistics object itself, which may be null.
        return ((StatisticsCoroutine) create((h3.w_2) p1, (G1.d_2) p2))
            .invokeSuspend(C1.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        VpnApp app = this.app;
        V1.D_2.d0(result);
        Statistics statistics = null;
        // Any Exception from the backend is swallowed and yields null, so callers must accept a
        // null result.
        try {
            statistics = app.getBackend().getStatistics(app.tunnel);
        } catch (Exception ignored) {
        }
        return statistics;
    }
}
