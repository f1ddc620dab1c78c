/*
 * Keeps only the (name, Boolean) pairs whose name equals the given one, collecting upstream afresh
 * on every collect call.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowFilter(
    private val upstream: Flow<Pair<String, Boolean>>,
    private val name: String
) : Flow<Pair<String, Boolean>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<String, Boolean>>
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
