/*
 * Unwraps each success into its Meta data and emits it, and SuccessDataFlow installs a fresh one
 * on every collect.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.FlowCollector

class SuccessDataMapper(private val downstream: FlowCollector<Meta>) : FlowCollector<NetworkResult.Success<Meta>> {
    override suspend fun emit(value: NetworkResult.Success<Meta>) {
        downstream.emit(value.data)
    }
}
