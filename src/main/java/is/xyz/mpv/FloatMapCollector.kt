/*
 * Accepts name/value pairs and forwards only each pair's Float value to the wrapped collector,
 * dropping the name.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.FlowCollector

class FloatMapCollector(private val collector: FlowCollector<Float>)
        : FlowCollector<Pair<String, Float>> {
    override suspend fun emit(value: Pair<String, Float>) {
        collector.emit(value.second)
    }
}
