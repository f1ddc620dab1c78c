/*
 * Handles each result of a title's stream loading flow and keeps screen state and the direct
 * auto-play decision in step with it. A success is stored, applied to the UI and may start debrid
 * preparation. Then, while no target is chosen, selection either re-runs in timeout mode or picks
 * for a persisted binge group. Errors end the direct flow and show the message, and loading
 * results only adjust flags. The Ref fields are cells shared with the caller, so flags set here
 * are seen by it and by later emissions.
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.StreamDebridCacheState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StreamLoadInnerCollector(
    private val lastSuccessData: Ref.ObjectRef<List<AddonStreams>>,
    private val autoSelectTriggered: Ref.BooleanRef,
    private val resolvedAutoPlayTarget: Ref.BooleanRef,
    private val viewModel: StreamScreenViewModel,
    private val timeoutElapsed: Ref.BooleanRef,
    private val isUnlimitedTimeout: Boolean,
    private val directFlowActive: Boolean,
    private val persistedBingeGroup: String?,
    private val installedAddonOrder: List<String>,
    private val autoPlayInputs: AutoPlaySelection.Inputs,
    private val debridPreparationLaunched: Ref.BooleanRef,
    private val playerSettings: PlayerSettings,
    private val forceRefresh: Boolean
) : FlowCollector<NetworkResult<List<AddonStreams>>> {

    override suspend fun emit(result: NetworkResult<List<AddonStreams>>) {
        when (result) {
            is NetworkResult.Success -> {
                // Recorded first, so whoever holds this shared cell has the latest list even if a
                // later step returns early.
                lastSuccessData.element = result.data
                applySuccess(
                    data = result.data,
                    addonOrder = installedAddonOrder,
                    viewModel = viewModel,
                    resolvedAutoPlayTarget = resolvedAutoPlayTarget,
                    autoPlayInputs = autoPlayInputs,
                    timeoutReached = false
                )
                // Runs after the UI update for every success, and receives the shared
                // debridPreparationLaunched cell across emissions.
                launchDirectDebridPreparationIfNeeded(
                    data = result.data,
                    playerSettings = playerSettings,
                    installedAddonOrder = installedAddonOrder,
                    viewModel = viewModel,
                    debridPreparationLaunched = debridPreparationLaunched
                )

                // Auto-play logic is skipped once a target was resolved, a selection was triggered
                // here, or the session already handled auto-play.
                if (
                    !autoSelectTriggered.element &&
                    !resolvedAutoPlayTarget.element &&
                    !viewModel.autoPlayHandledForSession
                ) {
                    if (timeoutElapsed.element) {
                        // At timeout, selection runs again with the timeout flag; if still nothing
                        // is eligible, the direct auto-play flow ends once no cache check is pending.
                        applySuccess(
                            data = result.data,
                            addonOrder = installedAddonOrder,
                            viewModel = viewModel,
                            resolvedAutoPlayTarget = resolvedAutoPlayTarget,
                            autoPlayInputs = autoPlayInputs,
                            timeoutReached = true
                        )
                        // A target found at timeout marks the selection as triggered, so later
                        // emissions skip this whole block.
                        if (resolvedAutoPlayTarget.element) {
                            autoSelectTriggered.element = true
                        } else if (viewModel.directAutoPlayFlowEnabledForSession && !isUnlimitedTimeout) {
                            // Reached only with a bounded timeout. A torrent whose debrid cache
                            // status is still CHECKING could still become eligible, so the flow is
                            // kept open for it.
                            val hasCachedStreamStillChecking = result.data
                                .flatMap { it.streams }
                                .any { stream ->
                                    stream.isTorrent && stream.debridCacheStatus?.state ==
                                        StreamDebridCacheState.CHECKING
                                }
                            // Returning leaves every flag untouched, so the next success emission
                            // runs this timeout selection again.
                            if (hasCachedStreamStillChecking) return
                            // Marking the session handled closes the gate above for the rest of
                            // the flow, and the pending and overlay flags are cleared.
                            viewModel.autoPlayHandledForSession = true
                            viewModel.directAutoPlayFlowEnabledForSession = false
                            viewModel._uiState.update { state ->
                                state.copy(
                                    isDirectAutoPlayPending = false,
                                    showDirectAutoPlayOverlay = false,
                                    autoSelectStream = null
                                )
                            }
                        }
                    } else if (directFlowActive && persistedBingeGroup != null) {
                        // Before the timeout, a persisted binge group allows an immediate pick
                        // from the streams flattened in installed addon order.
                        val orderedStreams = StreamAutoPlaySelector
                            .orderAddonStreams(result.data, installedAddonOrder)
                            .flatMap { it.streams }
                        val stream = AutoPlaySelection.select(
                            orderedStreams,
                            autoPlayInputs,
                            viewModel.latestDebridStreamPreferences,
                            true
                        )
                        // With no match nothing changes, so each later success tries again until
                        // the timeout branch takes over.
                        if (stream != null) {
                            resolvedAutoPlayTarget.element = true
                            autoSelectTriggered.element = true
                            viewModel._uiState.update {
                                it.copy(
                                    showDirectAutoPlayOverlay = true,
                                    autoPlayStream = stream
                                )
                            }
                        }
                    }
                }
            }
            is NetworkResult.Error -> {
                // An error ends the direct auto-play flow for this session.
                if (viewModel.directAutoPlayFlowEnabledForSession) {
                    viewModel.directAutoPlayFlowEnabledForSession = false
                }
                // Loading is cleared and the message shown. Streams already in state are kept,
                // because copy changes only these fields.
                viewModel._uiState.update {
                    it.copy(
                        isLoading = false,
                        isDirectAutoPlayPending = false,
                        showDirectAutoPlayOverlay = false,
                        error = result.message,
                        autoSelectStream = null
                    )
                }
            }
            is NetworkResult.Loading -> {
                // A spinner shows on a forced refresh or while no streams exist yet. A normal
                // refresh with streams already listed keeps them visible without it. Once the
                // overlay is on, it stays on.
                viewModel._uiState.update {
                    it.copy(
                        isLoading = forceRefresh || it.allStreams.isEmpty(),
                        showDirectAutoPlayOverlay = viewModel.directAutoPlayFlowEnabledForSession || it.showDirectAutoPlayOverlay
                    )
                }
            }
        }
    }
}
