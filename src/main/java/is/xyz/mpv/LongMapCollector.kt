/*
 * Accepts name/Long pairs and forwards only each pair's Long value to the wrapped collector,
 * dropping the name.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.FlowCollector

class LongMapCollector(private val collector: FlowCollector<Long>)
        : FlowCollector<Pair<String, Long>> {
    override suspend fun emit(value: Pair<String, Long>) {
        collector.emit(value.second)
    }
}
