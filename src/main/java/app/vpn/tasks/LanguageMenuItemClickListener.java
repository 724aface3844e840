/*
 * Popup-menu handler that turns the clicked item id back into a locale tag from
 * LanguageUtils.SUPPORTED_LOCALES. It then launches ButtonLabelJob in the activity's lifecycle
 * scope with the preferences, that tag and the button.
 */
package app.vpn.tasks;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleOwnerKt;

import app.datastore.recent.AppPreferences;

import com.google.android.material.button.MaterialButton;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LanguageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AppCompatActivity activity;
    public final AppPreferences prefs;
    public final MaterialButton button;

    public LanguageMenuItemClickListener(AppCompatActivity activity, AppPreferences prefs, MaterialButton button) {
        this.activity = activity;
        this.prefs = prefs;
        this.button = button;
    }

    // Applies the chosen language, falling back to English for an unknown item.
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        AppPreferences prefs = this.prefs;
        Intrinsics.checkNotNullParameter(prefs, "$prefs");
        MaterialButton button = this.button;
        Intrinsics.checkNotNullParameter(button, "$button");
        List<String> list = LanguageUtils.SUPPORTED_LOCALES;
        // getOrNull returns null for an id outside the list, such as a negative id or one equal to
        // the list size, and the next step turns that null into "en".
        String str = (String) CollectionsKt.getOrNull(list, item.getItemId());
        if (str == null) {
            str = "en";
        }
        String language = str;
        // The job belongs to the activity's lifecycle scope, so it is cancelled when the activity
        // is destroyed. Returning true marks the click as handled.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ButtonLabelJob(prefs, language, button, activity).run(cont));
        return true;
    }

}
