/*
 * Sits between NetworkSuccessFlow's upstream and its success-typed collector.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the successful results, unchanged.
class NetworkSuccessFilter(private val downstream: FlowCollector<NetworkResult.Success<Meta>>) : FlowCollector<NetworkResult<Meta>> {
    override suspend fun emit(value: NetworkResult<Meta>) {
        // The is check smart-casts value so it fits the success-typed downstream, and any other
        // result is dropped.
        if (value is NetworkResult.Success) downstream.emit(value)
    }
}
