/*
 * Flow that, on each collect, wraps the downstream collector in a new PreferenceMappingFlow built
 * with the repository and a variant number, then collects source into that wrapper. Values pass
 * from source through the wrapper before reaching the caller's collector, and source is collected
 * once per collect call.
 */
package app.datastore.recent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Wraps each collector in a PreferenceMappingFlow selected by index
public final class MappedFlow implements Flow {
    /**
     * Chooses the PreferenceMappingFlow variant: 0, 1 and 2 are passed on as they are, and any
     * other value, negatives included, becomes 3.
     */
    public final int index;
    public final Flow source;
    public final AppPreferences repository;

    public MappedFlow(Flow flow, AppPreferences appPreferences, int i) {
        index = i;
        source = flow;
        repository = appPreferences;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (index) {
            case 0: {
                PreferenceMappingFlow preferenceMappingFlow = new PreferenceMappingFlow(flowCollector, repository, 0);
                Object collected = this.source.collect(preferenceMappingFlow, continuation);
                // COROUTINE_SUSPENDED is handed back so the caller suspends too; any other
                // completion value is replaced by Unit.
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            case 1: {
                PreferenceMappingFlow preferenceMappingFlow = new PreferenceMappingFlow(flowCollector, repository, 1);
                Object collected = this.source.collect(preferenceMappingFlow, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            case 2: {
                PreferenceMappingFlow preferenceMappingFlow = new PreferenceMappingFlow(flowCollector, repository, 2);
                Object collected = this.source.collect(preferenceMappingFlow, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            default: {
                PreferenceMappingFlow preferenceMappingFlow = new PreferenceMappingFlow(flowCollector, repository, 3);
                Object collected = this.source.collect(preferenceMappingFlow, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
        }
    }
}
