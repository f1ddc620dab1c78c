/*
 * Records the collection's id as the last focused item, then navigates to the editor with that
 * same id.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.runtime.MutableState

import com.sysalin.tv.domain.model.Collection

internal class EditCollectionAction(
    private val collection: Collection,
    private val onNavigateToEditor: (String) -> Unit,
    private val lastFocusedIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        lastFocusedIdState.value = collection.id
        onNavigateToEditor(collection.id)
    }
}
