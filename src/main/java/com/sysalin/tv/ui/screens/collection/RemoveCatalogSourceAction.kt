/*
 * Records the captured index as pending focus, then removes the source at that index.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.runtime.MutableState

internal class RemoveCatalogSourceAction(
    private val index: Int,
    private val viewModel: CollectionEditorViewModel,
    private val pendingFocusIndex: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        pendingFocusIndex.value = index
        viewModel.removeCatalogSource(index)
    }
}
