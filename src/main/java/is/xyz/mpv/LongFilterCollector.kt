/*
 * Forwards a name/Long pair unchanged only when its name equals the given name exactly; all other
 * pairs are dropped.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.FlowCollector

class LongFilterCollector(
        val collector: FlowCollector<Pair<String, Long>>,
        val name: String
) : FlowCollector<Pair<String, Long>> {
    override suspend fun emit(value: Pair<String, Long>) {
        if (value.first == name) collector.emit(value)
    }
}
