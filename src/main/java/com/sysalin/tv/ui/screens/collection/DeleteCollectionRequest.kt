/*
 * Marks a collection as pending deletion by storing it in shared state; nothing is removed here.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.runtime.MutableState

import com.sysalin.tv.domain.model.Collection

internal class DeleteCollectionRequest(
    private val collection: Collection,
    private val collectionToDeleteState: MutableState<Collection?>,
) : () -> Unit {
    override fun invoke() {
        collectionToDeleteState.value = collection
    }
}
