/*
 * Flow collector that sets userScrolledGrid to true on a true value, while false values leave it
 * unchanged, so it never resets.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class GridHomeContentUserScrollCollector(private val userScrolledGrid: MutableState<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { if (value) userScrolledGrid.value = true }
}
