/*
 * Strips the name from each (name, Boolean) pair and emits only the Boolean, keeping upstream
 * order without filtering.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowMap(
    private val upstream: Flow<Pair<String, Boolean>>
) : Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        upstream.collect { collector.emit(it.second) }
    }
}
