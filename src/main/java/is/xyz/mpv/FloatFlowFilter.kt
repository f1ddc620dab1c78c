/*
 * Keeps only the (name, Float) pairs whose name equals the given one, collecting upstream afresh
 * on every collect call.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FloatFlowFilter(
    private val upstream: Flow<Pair<String, Float>>,
    private val name: String
) : Flow<Pair<String, Float>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<String, Float>>
    ) {
        upstream.collect { pair ->
            if (pair.first == name) {
                // The match is exact, case-sensitive string equality, and the pair is emitted
                // unchanged.
                collector.emit(pair)
            }
        }
    }
}
