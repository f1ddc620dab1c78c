package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Clears the in-memory continue-watching caches on every emission after the first one. */
internal class ObserveBlurUnwatchedEpisodes5Collector(private val initial: Ref.BooleanRef, private val model: HomeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The first emission only clears the shared flag, so the initial value never clears the
        // caches.
        if (initial.element) { initial.element = false; return }
        model.clearAllCwInMemoryCaches()
    }
}
