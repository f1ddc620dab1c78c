/*
 * Turns a flow of name/Long pairs into a Long flow by wrapping each downstream collector when
 * collection starts.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongMapFlow(private val flow: Flow<Pair<String, Long>>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LongMapCollector(collector))
    }
}
