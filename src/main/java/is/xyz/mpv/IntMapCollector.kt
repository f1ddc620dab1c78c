/*
 * Accepts name/Int pairs and forwards only each pair's Int value to the wrapped collector,
 * dropping the name.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.FlowCollector

class IntMapCollector(private val collector: FlowCollector<Int>)
        : FlowCollector<Pair<String, Int>> {
    override suspend fun emit(value: Pair<String, Int>) {
        collector.emit(value.second)
    }
}
