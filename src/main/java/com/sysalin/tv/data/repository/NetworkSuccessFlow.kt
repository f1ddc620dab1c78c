/*
 * Wraps a flow of network results so that collectors see only successes, typed as
 * NetworkResult.Success, and each collect re-runs the upstream.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkSuccessFlow(private val upstream: Flow<NetworkResult<Meta>>) : Flow<NetworkResult.Success<Meta>> {
    override suspend fun collect(collector: FlowCollector<NetworkResult.Success<Meta>>) {
        upstream.collect(NetworkSuccessFilter(collector))
    }
}
