/*
 * Narrows a flow of name/Int pairs to those whose name equals the given one; the output still
 * carries names, so it can feed IntMapFlow for bare values.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntFilterFlow(
        private val flow: Flow<Pair<String, Int>>,
        private val name: String
) : Flow<Pair<String, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, Int>>) {
        flow.collect(IntFilterCollector(collector, name))
    }
}
