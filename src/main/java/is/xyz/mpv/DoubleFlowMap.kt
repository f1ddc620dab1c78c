/*
 * Strips the name from each (name, Double) pair and emits only the Double, keeping upstream order
 * without filtering.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DoubleFlowMap(
    private val upstream: Flow<Pair<String, Double>>
) : Flow<Double> {
    override suspend fun collect(
        collector: FlowCollector<Double>
    ) {
        upstream.collect { collector.emit(it.second) }
    }
}
