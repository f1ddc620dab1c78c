/*
 * Callback that asks the view model to move the row at its stored index up.
 */
package com.sysalin.tv.ui.screens.collection

internal class MoveCollectionUpAction(
    private val viewModel: CollectionManagementViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.moveUp(index)
    }
}
