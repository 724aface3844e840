/*
 * Sets appLanguage to the captured value in the MutablePreferences it receives. create builds a
 * new instance holding the same value and that preferences object, and invoke runs it without
 * suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetStringAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    public Object preferences;

    public SetStringAction(String value, Continuation completion) {
        // The 2 is invoke's parameter count: the preferences and the continuation.
        super(2, completion);
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetStringAction action = new SetStringAction(value, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetStringAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure in the resume result is rethrown before the write.
        ResultKt.throwOnFailure($result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // The value is written unchecked, so an empty string is stored, not removed, unlike in
        // SetOrRemoveStringAction.
        preferences.set(AppPreferences.appLanguage, value);
        return Unit.INSTANCE;
    }
}
