/*
 * Writes each emitted value into blurUnwatchedEpisodesForTelevision; the state is copied rather
 * than rebuilt, so every other field is kept.
 */
package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores one setting in [HomeUiState]. */
internal class ObserveBlurUnwatchedEpisodes2Collector(private val model: HomeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._uiState.update { it.copy(blurUnwatchedEpisodesForTelevision = value) }
    }
}
