/*
 * Mirrors each emitted value into blurUnwatchedEpisodesForAppleTv; update applies the copy
 * atomically, so concurrent state writes are not lost.
 */
package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores one setting in [HomeUiState]. */
internal class ObserveBlurUnwatchedEpisodes3Collector(private val model: HomeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._uiState.update { it.copy(blurUnwatchedEpisodesForAppleTv = value) }
    }
}
