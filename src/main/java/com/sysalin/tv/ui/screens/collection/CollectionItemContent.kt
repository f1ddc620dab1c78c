/*
 * Renders one row of the collection list by index and wires its click, delete and move callbacks
 * to small action objects, which either update shared Compose state or call the view model.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.sysalin.tv.domain.model.Collection

internal class CollectionItemContent(
    private val items: List<Collection>,
    private val itemFocusRequesters: MutableMap<String, FocusRequester>,
    private val lastFocusedIdState: MutableState<String?>,
    private val onNavigateToEditor: (String) -> Unit,
    private val viewModel: CollectionManagementViewModel,
    private val uiState: State<CollectionManagementUiState>,
    private val collectionToDeleteState: MutableState<Collection?>,
) {
    @Composable
    fun Content(
        scope: LazyItemScope,
        index: Int,
    ) {
        val collection = items[index]
        // Focus requesters are cached by collection id, so a row keeps the same requester across
        // recompositions and reorders; one is created only the first time an id is seen.
        val focusRequester = itemFocusRequesters.getOrPut(collection.id) { FocusRequester() }

        CollectionListItem(
            collection = collection,
            isFirst = index == 0,
            isLast = index == uiState.value.collections.size - 1,
            focusRequester = focusRequester,
            onClick = EditCollectionAction(collection, onNavigateToEditor, lastFocusedIdState),
            onDelete = DeleteCollectionRequest(collection, collectionToDeleteState),
            onMoveUp = MoveCollectionUpAction(viewModel, index),
            onMoveDown = MoveCollectionDownAction(viewModel, index),
        )
    }
}
