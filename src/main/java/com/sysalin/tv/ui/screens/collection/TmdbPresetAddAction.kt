/*
 * When invoked, hands the preset's prebuilt source to the callback unchanged.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.TmdbCollectionSource

internal class TmdbPresetAddAction(
    private val onAddSource: (TmdbCollectionSource) -> Unit,
    private val preset: TmdbPresetSource
) : () -> Unit {
    override fun invoke() {
        onAddSource(preset.source)
    }
}
