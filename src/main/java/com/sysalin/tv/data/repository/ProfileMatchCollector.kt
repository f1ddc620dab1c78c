/*
 * Forwards, for each upstream number, whether it equals the subscription profile id.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileMatchCollector(
    private val collector: FlowCollector<Boolean>,
    private val subscriptionProfileId: Int
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // toInt truncates fractions, so 3.7 matches profile 3.
        collector.emit(value.toInt() == subscriptionProfileId)
    }
}
