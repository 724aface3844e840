/*
 * Edit block that rewrites the favoriteRegions list so itemName ends up as its last entry: entries
 * that StringUtilsKt.isSameEntry matches against it are dropped, then itemName is appended. The
 * write is skipped only when nothing was dropped and the last entry already equals itemName
 * ignoring case. Unlike AddItemAction, it reports nothing back.
 */
package app.datastore.recent;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.List;

// Moves the item to the end of the stored list
public final class RemoveItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppPreferences repository;
    public Object L$0;
    public final String itemName;

    public RemoveItemAction(AppPreferences appPreferences, String str, Continuation continuation) {
        super(2, continuation);
        repository = appPreferences;
        itemName = str;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        RemoveItemAction removeItemAction = new RemoveItemAction(repository, itemName, continuation);
        removeItemAction.L$0 = result;
        return removeItemAction;
    }

    @Override
    public final Object invoke(Object result, Object result2) {
        MutablePreferences mutablePreferences = (MutablePreferences) result;
        RemoveItemAction removeItemAction = (RemoveItemAction) create(mutablePreferences, (Continuation) result2);
        return removeItemAction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) L$0;
        String str = (String) mutablePreferences.get(AppPreferences.favoriteRegions);
        String str2 = str;
        AppPreferences repository = this.repository;
        List currentList = AppPreferences.parseUnitSeparatedList(repository, str2);
        ArrayList filteredList = new ArrayList();
        // Keeps every entry that does not match, in its original order.
        for (Object element : currentList) {
            String existingItem = (String) element;
            if (!StringUtilsKt.isSameEntry(existingItem, itemName)) {
                filteredList.add(element);
            }
        }
        // Equal sizes mean no entry matched. For example, [x, y] with item z keeps both entries,
        // and since the last entry is not z, [x, y, z] is written; an empty list has no last entry
        // and becomes [z].
        if (filteredList.size() == currentList.size()) {
            Object lastItem = CollectionsKt.lastOrNull(currentList);
            if (lastItem != null ? ((String) lastItem).equalsIgnoreCase(itemName) : false) {
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
        // When entries were dropped, the append always happens: [x, y, z] with y matching becomes
        // [x, z, y].
        List<String> plusList = CollectionsKt.plus(filteredList, (Iterable) CollectionsKt.listOf(itemName));
        mutablePreferences.set(AppPreferences.favoriteRegions, AppPreferences.joinUnitSeparated(repository, plusList));
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
