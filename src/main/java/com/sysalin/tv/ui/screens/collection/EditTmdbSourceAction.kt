/*
 * Adapts a call to editTmdbSource for one fixed index into a no-argument callback.
 */
package com.sysalin.tv.ui.screens.collection

internal class EditTmdbSourceAction(
    private val viewModel: CollectionEditorViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.editTmdbSource(index)
    }
}
