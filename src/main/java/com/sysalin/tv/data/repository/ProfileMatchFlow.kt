/*
 * A cold boolean Flow: each collect call collects upstream once, wrapping the collector in
 * ProfileMatchCollector to emit true on profile-id matches.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileMatchFlow(
    private val upstream: Flow<Number>,
    private val subscriptionProfileId: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ProfileMatchCollector(collector, subscriptionProfileId))
    }
}
