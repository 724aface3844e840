/*
 * Rewrites the favoriteRegions list inside one preferences edit. The stored string is split by
 * parseUnitSeparatedList, filtered, and written back with joinUnitSeparated. create passes the
 * same repository, flag holder and target to a fresh instance, so the holder shared with the
 * caller is the one that gets set.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Drops every favoriteRegions entry equal to target ignoring case, and reports
 * through mutex whether anything was removed.
 */
public final class RemoveMatchingEntriesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only ever set to true here and never reset, so a false value held before the edit stays
     * false when nothing matched.
     */
    public final Ref.BooleanRef mutex;
    public final AppPreferences repository;
    public final String target;
    public Object preferences;

    public RemoveMatchingEntriesAction(Continuation completion, AppPreferences repository, Ref.BooleanRef mutex, String target) {
        super(2, completion);
        this.repository = repository;
        this.mutex = mutex;
        this.target = target;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        RemoveMatchingEntriesAction action = new RemoveMatchingEntriesAction(completion, repository, mutex, target);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((RemoveMatchingEntriesAction) create(preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);

        MutablePreferences preferences = (MutablePreferences) this.preferences;
        List entries = AppPreferences.parseUnitSeparatedList(repository, preferences.get(AppPreferences.favoriteRegions));

        List kept = new ArrayList();

        for (Object entry : entries) {
            String it = (String) entry;
            // The comparison ignores case. With target "Europe", the entries "europe" and "EUROPE"
            // are both dropped and "Asia" is kept.
            if (!kotlin.text.StringsKt.equals(it, target, true)) {
                kept.add(entry);
            }
        }

        // Equal sizes mean nothing matched, so the stored string is left as it is.
        if (kept.size() != entries.size()) {
            // An emptied list removes the key instead of storing an empty joined string.
            if (kept.isEmpty()) {
                preferences.remove(AppPreferences.favoriteRegions);
            } else {
                preferences.set(AppPreferences.favoriteRegions, AppPreferences.joinUnitSeparated(repository, kept));
            }

            this.mutex.element = true;
        }

        return Unit.INSTANCE;
    }
}
