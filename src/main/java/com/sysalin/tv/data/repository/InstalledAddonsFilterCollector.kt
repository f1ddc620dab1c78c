/*
 * Wraps a collector so that only non-empty addon lists reach it; an empty list is dropped
 * silently.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only non-empty addon lists to [downstream].
 */
internal class InstalledAddonsFilterCollector(
    private val downstream: FlowCollector<List<Addon>>
) : FlowCollector<List<Addon>> {
    /**
     * Suspends only while the downstream emit runs, so the downstream collector's backpressure
     * carries through to the source.
     */
    override suspend fun emit(value: List<Addon>) {
        if (!value.isEmpty()) downstream.emit(value)
    }
}
