/*
 * Stores the captured enabled flag as darkMode in the given MutablePreferences. create builds a
 * new instance holding the same flag and that preferences object, and invoke runs it at once.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetBoolActionV extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public Object preferences;

    public SetBoolActionV(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // The flag is carried over, so each run writes the value fixed at construction.
        SetBoolActionV action = new SetBoolActionV(enabled, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetBoolActionV) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure in the resume result is rethrown before darkMode is changed.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // True and false are both written; the key is never removed here.
        preferences.set(AppPreferences.darkMode, enabled);

        return Unit.INSTANCE;
    }
}
