/*
 * Renders one row of the collection folder editor list. It takes the folder at the given index,
 * wraps it in padding and passes focus, delete and reorder callbacks to FolderListItem. Focusing a
 * row records its id in shared state and asks the view model to edit that folder. Delete only
 * stores the folder as pending; acting on it is left to the caller.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
internal fun LazyItemScope.CollectionEditorScreenItemContent(
    items: List<CollectionFolder>,
    folderFocusRequesters: MutableMap<String, FocusRequester>,
    lastFocusedFolderId: MutableState<String?>,
    viewModel: CollectionEditorViewModel,
    uiState: State<CollectionEditorUiState>,
    folderToDelete: MutableState<CollectionFolder?>,
    index: Int,
) {
    val folder = items[index]
    // getOrPut keeps one FocusRequester per folder id across recompositions, so the caller can
    // move focus back to a folder by its id.
    val requester = folderFocusRequesters.getOrPut(folder.id) { FocusRequester() }
    Box(modifier = Modifier.padding(start = SysalinTheme.spacing.sm, end = SysalinTheme.spacing.sm, bottom = SysalinTheme.spacing.sm), contentAlignment = Alignment.TopStart) {
        val isFirst = index == 0
        // Last is judged against the folder list in uiState rather than items; with three folders,
        // only index 2 counts as last.
        val isLast = index == uiState.value.folders.lastIndex
        val onFocus = remember(lastFocusedFolderId, folder, viewModel) {
            {
                lastFocusedFolderId.value = folder.id
                viewModel.editFolder(folder.id)
            }
        }
        val onDelete = remember(folder) { { folderToDelete.value = folder } }
        // Both reorder lambdas are keyed on index, so when a move shifts this folder to a new
        // position, a fresh lambda captures the new index.
        val onMoveUp = remember(viewModel, index) { { viewModel.moveFolderUp(index) } }
        val onMoveDown = remember(viewModel, index) { { viewModel.moveFolderDown(index) } }
        FolderListItem(
            folder = folder,
            isFirst = isFirst,
            isLast = isLast,
            focusRequester = requester,
            onFocus = onFocus,
            onDelete = onDelete,
            onMoveUp = onMoveUp,
            onMoveDown = onMoveDown,
        )
    }
}
