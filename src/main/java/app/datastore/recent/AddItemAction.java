/*
 * Edit block over MutablePreferences that appends itemName to the list under favoriteRegions only
 * if no entry already matches it, and records in the shared changed flag whether it wrote. create
 * binds a fresh copy to the preferences through L$0, invoke runs that copy, and invokeSuspend does
 * the work without ever suspending.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.ResultKt;

import java.util.List;

// Appends the item to the stored list unless an entry already matches it
public final class AddItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences repository;
    /**
     * Shared with whoever created this action and only ever set to true here, never cleared, so
     * the creator can read it after the edit to learn whether the list was written.
     */
    public final BooleanRef changed;
    public Object L$0;
    public final String itemName;

    public AddItemAction(Continuation continuation, AppPreferences appPreferences, BooleanRef booleanRef, String str) {
        super(2, continuation);
        repository = appPreferences;
        itemName = str;
        changed = booleanRef;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        String str = itemName;
        BooleanRef booleanRef = changed;
        // The copy receives the same BooleanRef instance, so a flag set by the copy is visible
        // through the original.
        AddItemAction addItemAction = new AddItemAction(continuation, repository, booleanRef, str);
        addItemAction.L$0 = result;
        return addItemAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        AddItemAction addItemAction = (AddItemAction) create(mutablePreferences, (Continuation) result2);
        return addItemAction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        String str = (String) mutablePreferences.get(AppPreferences.favoriteRegions);
        String str2 = str;
        AppPreferences repository = this.repository;
        // An absent key gives null here, and that null is what the parser receives.
        List currentList = AppPreferences.parseUnitSeparatedList(repository, str2);
        if (!currentList.isEmpty()) {
            for (Object next : currentList) {
                String existingItem = (String) next;
                // The first match ends the edit with nothing written and changed left as it was.
                if (StringUtilsKt.isSameEntry(existingItem, itemName)) {
                    Unit unit = Unit.INSTANCE;
                    return unit;
                }
            }
        }
        // With no match the item goes last: [x, y] plus z is stored as [x, y, z] and changed
        // becomes true.
        List<String> plusList = CollectionsKt.plus(currentList, itemName);
        mutablePreferences.set(AppPreferences.favoriteRegions, AppPreferences.joinUnitSeparated(repository, plusList));
        changed.element = true;
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
