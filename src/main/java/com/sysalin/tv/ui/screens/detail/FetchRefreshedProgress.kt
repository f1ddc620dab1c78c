/*
 * Suspends until the episode progress flow for the content id emits a non-empty map, then returns
 * it; if the flow ends first, first() throws.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.flow.first

internal suspend fun fetchRefreshedProgress(viewModel: MetaDetailsViewModel, cid: String): Map<Pair<Int, Int>, WatchProgress> {
    return viewModel.watchProgressRepository.getAllEpisodeProgress(cid).first { progress -> progress.isNotEmpty() }
}
