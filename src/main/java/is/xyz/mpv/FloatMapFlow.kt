/*
 * Turns a flow of name/value pairs into a Float flow by wrapping each downstream collector when
 * collection starts.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatMapFlow(private val flow: Flow<Pair<String, Float>>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        flow.collect(FloatMapCollector(collector))
    }
}
