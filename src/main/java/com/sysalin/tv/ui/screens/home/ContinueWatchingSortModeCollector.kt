/*
 * Records each emitted sort mode on the view model, clearing the in-memory continue-watching
 * caches for every emission except the first.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ContinueWatchingSortModeCollector(private val model: HomeViewModel, private val initial: Ref.BooleanRef) : FlowCollector<ContinueWatchingSortMode> {
    override suspend fun emit(value: ContinueWatchingSortMode) {
        model.continueWatchingSortMode = value
        // The flag lives in a shared Ref, so this skip happens only once.
        if (initial.element) { initial.element = false; return }
        // A later sort mode change clears the in-memory continue-watching caches.
        model.clearAllCwInMemoryCaches()
    }
}
