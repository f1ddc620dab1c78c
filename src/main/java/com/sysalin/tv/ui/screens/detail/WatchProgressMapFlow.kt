/*
 * Turns each progress list from the source flow into a map keyed by season and episode, building a
 * fresh WatchProgressMapCollector per list so it reads the view model's videos at that moment.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WatchProgressMapFlow(
    private val sourceFlow: Flow<List<WatchProgress>>,
    private val viewModel: MetaDetailsViewModel,
    private val contentId: String
) : Flow<Map<Pair<Int, Int>, WatchProgress>> {
    override suspend fun collect(collector: FlowCollector<Map<Pair<Int, Int>, WatchProgress>>) {
        sourceFlow.collect {
            WatchProgressMapCollector<List<WatchProgress>>(collector, viewModel, contentId)
                .emit(it)
        }
    }
}
