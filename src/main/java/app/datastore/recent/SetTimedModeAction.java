/*
 * Starts a timed pause inside a preferences edit: vpnPauseKind becomes "timed" and vpnPauseUntilMs
 * becomes the wall-clock time plus the captured duration. create copies the duration into a fresh
 * instance bound to the preferences, and invoke runs it at once.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetTimedModeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long durationMillis;
    public Object preferences;

    public SetTimedModeAction(long duration, Continuation completion) {
        super(2, completion);
        this.durationMillis = duration;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetTimedModeAction action = new SetTimedModeAction(durationMillis, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetTimedModeAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before either key is written.
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        preferences.set(AppPreferences.vpnPauseKind, "timed");
        // The end time is computed when the action runs, not when it is built. At 1000000 ms with
        // a 60000 ms duration, the stored value is 1060000. A very large duration overflows long
        // and wraps negative.
        preferences.set(AppPreferences.vpnPauseUntilMs, new Long(System.currentTimeMillis() + durationMillis));
        return Unit.INSTANCE;
    }
}
