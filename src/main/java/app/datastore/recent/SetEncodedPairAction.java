/*
 * Writes two trimmed strings into one MutablePreferences object in a single run. create carries
 * both captured strings into a fresh instance bound to the preferences, and invoke performs the
 * writes at once without suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores the payload as lastWgConfig and the region as lastRegion, each trimmed.
 */
public final class SetEncodedPairAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * firstValue holds the payload and secondValue the region, following the constructor's
     * parameter order.
     */
    public final String firstValue;
    public final String secondValue;
    public Object preferences;

    public SetEncodedPairAction(String payload, String region, Continuation completion) {
        super(2, completion);
        this.firstValue = payload;
        this.secondValue = region;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SetEncodedPairAction action = new SetEncodedPairAction(firstValue, secondValue, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SetEncodedPairAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Trimming strips leading and trailing whitespace, so "  eu-west \n" is stored as
        // "eu-west". An all-blank value becomes an empty string, which is still set, not removed.
        preferences.set(AppPreferences.lastWgConfig, kotlin.text.StringsKt.trim((CharSequence) firstValue).toString());
        preferences.set(AppPreferences.lastRegion, kotlin.text.StringsKt.trim((CharSequence) secondValue).toString());

        return Unit.INSTANCE;
    }
}
