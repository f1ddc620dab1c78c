/*
 * Each emitted card style replaces continueWatchingCardStyle in the UI state and leaves the other
 * fields unchanged; update reapplies the copy if the state changes meanwhile.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the continue-watching card style in [HomeUiState]. */
internal class ObserveBlurUnwatchedEpisodes4Collector(private val model: HomeViewModel) : FlowCollector<ContinueWatchingCardStyle> {
    override suspend fun emit(value: ContinueWatchingCardStyle) {
        model._uiState.update { it.copy(continueWatchingCardStyle = value) }
    }
}
