package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Clears the in-memory continue-watching caches on every emission after the first one. */
internal class ObserveBlurUnwatchedEpisodes6Collector(private val initial: Ref.BooleanRef, private val model: HomeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // After the first emission every value clears the caches, even one equal to the previous
        // value.
        if (initial.element) { initial.element = false; return }
        model.clearAllCwInMemoryCaches()
    }
}
