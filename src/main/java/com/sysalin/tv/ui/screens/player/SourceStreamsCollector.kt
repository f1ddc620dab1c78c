/*
 * Collects addon stream results into the source-list UI state held by PlayerRuntimeController.
 * Error and Loading results only set the error and loading fields and return early. Success
 * results are ordered by the installed addon order, merged into the state, and then trigger debrid
 * preparation and badge scheduling. The shared Ref.BooleanRef carries the debrid-launched flag
 * across emissions.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.domain.model.AddonStreams

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * On resume, when streams already exist, incoming streams are merged into the old list and addon
 * names are appended without duplicates; otherwise the incoming lists replace them. A candidate
 * with no badges takes the badges of a previous stream that has the same sourceBadgeMergeKey. When
 * an addon filter is selected, it narrows sourceStreams, while sourceAllStreams keeps every
 * stream. Debrid preparation receives only the incoming streams and the current flag, and its
 * callback sets the flag so that later emissions pass true.
 */
internal class SourceStreamsCollector<T>(private val installedAddonOrder: List<String>, private val controller: PlayerRuntimeController, private val debridPreparationLaunched: Ref.BooleanRef, private val seasonArg: Int?, private val episodeArg: Int?, private val installedAddonNames: Set<String>, private val isResume: Boolean) : FlowCollector<NetworkResult<List<AddonStreams>>> { override suspend fun emit(result: NetworkResult<List<AddonStreams>>) { val incomingAddonStreams = when (result) { is NetworkResult.Success -> result.data; is NetworkResult.Error -> { controller._uiState.update { it.copy(sourceError = result.message, isActivePlaybackLoading = false) }; return }; NetworkResult.Loading -> { controller._uiState.update { it.copy(isActivePlaybackLoading = true) }; return } }; val orderedStreams = StreamAutoPlaySelector.orderAddonStreams(incomingAddonStreams, installedAddonOrder); val incomingFlat = orderedStreams.flatMap { it.streams }; val incomingAddons = orderedStreams.map { it.addonName }; controller._uiState.update { state -> val flat = if (isResume && state.sourceAllStreams.isNotEmpty()) mergeSourceStreams(state.sourceAllStreams, incomingFlat) else incomingFlat; val badgeByKey = state.sourceAllStreams.filter { it.badges.isNotEmpty() }.associateBy { sourceBadgeMergeKey(it) }; val flatWithBadges = if (badgeByKey.isNotEmpty()) flat.map { candidate -> val existingBadge = badgeByKey[sourceBadgeMergeKey(candidate)]; if (existingBadge != null && candidate.badges.isEmpty()) candidate.copy(badges = existingBadge.badges) else candidate } else flat; val addons = if (isResume && state.sourceAvailableAddons.isNotEmpty()) (state.sourceAvailableAddons + incomingAddons).distinct() else incomingAddons; val selectedFilter = state.sourceSelectedAddonFilter; val filteredStreams = if (selectedFilter == null) flatWithBadges else flatWithBadges.filter { it.addonName == selectedFilter }; val chips = controller.mergeSourceChipStatuses(state.sourceChips, incomingAddons); state.copy(sourceAllStreams = flatWithBadges, sourceStreams = filteredStreams, sourceAvailableAddons = addons, sourceChips = chips, sourceError = null, isActivePlaybackLoading = false) }; controller.launchSourceDebridPreparationIfNeeded(debridPreparationLaunched.element, incomingFlat, seasonArg, episodeArg, installedAddonNames) { debridPreparationLaunched.element = true }; controller.scheduleSourceBadgeApplication() } }
