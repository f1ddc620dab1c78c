/*
 * Narrows a flow of name/Long pairs to those whose name equals the given one, using case-sensitive
 * string equality; the output keeps names, so it can feed LongMapFlow for bare values.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongFilterFlow(
        private val flow: Flow<Pair<String, Long>>,
        private val name: String
) : Flow<Pair<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, Long>>) {
        flow.collect(LongFilterCollector(collector, name))
    }
}
