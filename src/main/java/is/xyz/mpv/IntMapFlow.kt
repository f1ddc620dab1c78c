/*
 * Turns a flow of name/Int pairs into an Int flow by wrapping each downstream collector when
 * collection starts.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntMapFlow(private val flow: Flow<Pair<String, Int>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(IntMapCollector(collector))
    }
}
