/*
 * Collects a stream-loading flow but acts only on successes, passing each to applySuccess with the
 * timeout flag off. Errors and loading results are ignored, so state set by earlier results stays.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.domain.model.AddonStreams

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class StreamLoadRetryCollector(
    private val installedAddonOrder: List<String>,
    private val viewModel: StreamScreenViewModel,
    private val resolvedAutoPlayTarget: Ref.BooleanRef,
    private val autoPlayInputs: AutoPlaySelection.Inputs
) : FlowCollector<NetworkResult<List<AddonStreams>>> {

    override suspend fun emit(result: NetworkResult<List<AddonStreams>>) {
        when (result) {
            is NetworkResult.Success -> {
                // Does no auto-play selection or debrid preparation itself. Only the shared
                // resolvedAutoPlayTarget cell is handed on.
                applySuccess(
                    data = result.data,
                    addonOrder = installedAddonOrder,
                    viewModel = viewModel,
                    resolvedAutoPlayTarget = resolvedAutoPlayTarget,
                    autoPlayInputs = autoPlayInputs,
                    timeoutReached = false
                )
            }
            else -> Unit
        }
    }
}
