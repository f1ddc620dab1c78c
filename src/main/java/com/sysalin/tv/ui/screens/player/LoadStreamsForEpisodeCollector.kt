/*
 * Mirrors each result of an episode's addon-stream lookup into the player controller's UI state.
 * Loading only raises the loading flag, Error lowers it and stores the message, and Success orders
 * the addon groups, flattens their streams, applies the episode addon filter and writes everything
 * in one state update. After that, Success asks the controller to start debrid preparation and
 * schedule badge application. The shared boolean ref carries the preparation flag across
 * emissions.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.player.StreamAutoPlaySelector
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Video
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The boolean ref is owned by the caller; this collector reads it and sets it, so its value
 * survives from one emission to the next.
 */
internal class LoadStreamsForEpisodeCollector<T>(
    private val installedAddonOrder: List<String>,
    private val controller: PlayerRuntimeController,
    private val debridPreparationLaunched: Ref.BooleanRef,
    private val video: Video,
    private val installedAddonNames: Set<String>,
) : FlowCollector<NetworkResult<List<AddonStreams>>> {
    /**
     * Each emission overwrites only the fields its branch names; the other UI state fields keep
     * their previous values.
     */
    override suspend fun emit(value: NetworkResult<List<AddonStreams>>) {
                            when (val result = value) {
                                is NetworkResult.Success -> {
                                    // Groups are ordered against the installed addon order before
                                    // flattening.
                                    val orderedAddons = StreamAutoPlaySelector.orderAddonStreams(
                                        addonGroups = result.data,
                                        installedAddonOrder = installedAddonOrder
                                    )
                                    // Stream order follows addon order: every stream of the first
                                    // addon comes before those of the second.
                                    val streams = orderedAddons.flatMap { it.streams }
                                    val addonNames = orderedAddons.map { it.addonName }
                                    // The addon filter is read once, before the state update loop
                                    val activeAddonFilter = controller._uiState.value.episodeSelectedAddonFilter
                                    val filteredEpisodeStreams = if (activeAddonFilter == null) {
                                        streams
                                    } else {
                                        // Exact name match; if no stream has that addon name, the
                                        // filtered list is empty while the full stream list is
                                        // not.
                                        streams.filter { stream -> stream.addonName == activeAddonFilter }
                                    }
                                    // The update lambda can run more than once under contention,
                                    // so chips are merged from the state passed in rather than
                                    // from a value captured earlier.
                                    controller._uiState.update { state ->
                                        val mergedChips = controller.mergeSourceChipStatuses(
                                            existing = state.episodeSourceChips,
                                            addonNames = orderedAddons.map { it.addonName }
                                        )
                                        // Success clears both the loading flag and any earlier
                                        // error.
                                        state.copy(
                                            isEpisodeStreamsLoading = false,
                                            episodeStreamsError = null,
                                            episodeStreams = streams,
                                            filteredEpisodeStreams = filteredEpisodeStreams,
                                            episodeAddonNames = addonNames,
                                            episodeSourceChips = mergedChips
                                        )
                                    }
                                    // The current flag value is passed in, and the callback below
                                    // sets it once preparation starts.
                                    controller.launchEpisodeDebridPreparationIfNeeded(
                                        debridPreparationLaunched.element,
                                        streams = streams,
                                        newSeason = video.season,
                                        newEpisode = video.episode,
                                        installedAddonNames = installedAddonNames
                                    ) {
                                        // Later emissions then pass true.
                                        debridPreparationLaunched.element = true
                                    }
                                    // Called only after the state already holds the new streams.
                                    controller.scheduleEpisodeBadgeApplication()
                                }
                                is NetworkResult.Error -> {
                                    // Error leaves earlier streams, addon names and chips in
                                    // place.
                                    controller._uiState.update {
                                        it.copy(
                                            isEpisodeStreamsLoading = false,
                                            episodeStreamsError = result.message
                                        )
                                    }
                                }
                                NetworkResult.Loading -> {
                                    // Loading leaves any earlier error and streams untouched.
                                    controller._uiState.update {
                                        it.copy(
                                            isEpisodeStreamsLoading = true
                                        )
                                    }
                                }
                            }
    }
}
