/*
 * A flow collector that writes each emitted Int into the view model's poster corner radius state,
 * so the latest value wins.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.FlowCollector

internal class PosterCornerRadiusCollector(private val viewModel: MetaDetailsViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel._posterCardCornerRadiusDp.value = value
    }
}
