/*
 * Wraps showGenrePicker for one captured index as a no-argument callback.
 */
package com.sysalin.tv.ui.screens.collection

internal class ShowGenrePickerAction(
    private val viewModel: CollectionEditorViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.showGenrePicker(index)
    }
}
