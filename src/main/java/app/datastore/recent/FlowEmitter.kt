package app.datastore.recent

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Collector behind a mapped preferences flow: emits transform(value) downstream.
internal class FlowEmitter(
    private val downstream: FlowCollector<Any?>,
    private val transform: (Preferences) -> Any?,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(transform(value))
}
