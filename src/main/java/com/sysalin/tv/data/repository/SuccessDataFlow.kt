/*
 * Turns a flow of successful network results into a flow of their Meta payloads, and each
 * collector re-collects the upstream.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuccessDataFlow(private val upstream: Flow<NetworkResult.Success<Meta>>) : Flow<Meta> {
    override suspend fun collect(collector: FlowCollector<Meta>) {
        upstream.collect(SuccessDataMapper(collector))
    }
}
