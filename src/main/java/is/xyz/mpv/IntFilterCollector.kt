/*
 * Forwards a name/Int pair unchanged only when its name equals the given name exactly; all other
 * pairs are dropped.
 */
package `is`.xyz.mpv

import kotlinx.coroutines.flow.FlowCollector

class IntFilterCollector(
        val collector: FlowCollector<Pair<String, Int>>,
        val name: String
) : FlowCollector<Pair<String, Int>> {
    override suspend fun emit(value: Pair<String, Int>) {
        if (value.first == name) collector.emit(value)
    }
}
