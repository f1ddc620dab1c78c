/*
 * Adapts a call to editTraktSource for one fixed index into a no-argument callback.
 */
package com.sysalin.tv.ui.screens.collection

internal class EditTraktSourceAction(
    private val viewModel: CollectionEditorViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.editTraktSource(index)
    }
}
