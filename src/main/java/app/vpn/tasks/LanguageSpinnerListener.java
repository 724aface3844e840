/*
 * Reacts to a language spinner selection by launching, in the activity's lifecycle scope, a job
 * that saves the chosen language. A shared BooleanRef gates it: selections that arrive while the
 * flag is false are ignored.
 */
package app.vpn.tasks;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * A shared reference, so the code that created this listener can change the flag after the
     * listener is attached.
     */
    public final Ref.BooleanRef isUserAction;
    public final AppCompatActivity activity;

    public LanguageSpinnerListener(Ref.BooleanRef booleanRef, AppCompatActivity owner) {
        this.isUserAction = booleanRef;
        this.activity = owner;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (!this.isUserAction.element) {
            return;
        }
        // The position indexes SUPPORTED_LOCALES directly, so the spinner's entries must be in the
        // same order as that list.
        final String language = (String) LanguageUtils.SUPPORTED_LOCALES.get(position);
        // The lifecycle scope cancels the save job when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ConfigSaveJob(this.activity, language).run(c));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
