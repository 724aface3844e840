/*
 * Sets saveIpEnabled to the captured enabled flag in the given MutablePreferences. create makes a
 * new instance with the same flag bound to that preferences object, and invoke runs it straight
 * through.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetBoolActionZ extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public Object preferences;

    public SetBoolActionZ(boolean enabled, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // Carrying enabled over keeps each run writing the value given at construction.
        SetBoolActionZ action = new SetBoolActionZ(enabled, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetBoolActionZ) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resume result is rethrown before any write.
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Both true and false are written; this action never clears the key.
        preferences.set(AppPreferences.saveIpEnabled, enabled);

        return Unit.INSTANCE;
    }
}
