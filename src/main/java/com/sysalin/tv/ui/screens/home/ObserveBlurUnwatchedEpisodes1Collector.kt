/*
 * Copies each emitted flag into the UI state's blurUnwatchedEpisodes field; update retries the
 * copy if another writer changes the state concurrently.
 */
package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores one setting in [HomeUiState]. */
internal class ObserveBlurUnwatchedEpisodes1Collector(private val model: HomeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._uiState.update { it.copy(blurUnwatchedEpisodes = value) }
    }
}
