/*
 * Two Compose dialogs handle a source's personal lists. ManageListsDialog keeps only the personal
 * tabs from the UI state and reads the selected one from the state's manageSelectedListKey. It
 * sends delete and move requests to the view model, and its New and Edit buttons pass a
 * LibraryListEditorState to the caller through onEdit. ListEditorDialog starts from that state,
 * edits its own copy and returns the whole copy through onSave. Both dialogs take a pending flag
 * and turn off their list-changing buttons while it is set.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.TraktListPrivacy
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The source's personal lists: one is picked (New list needs none), then edited, deleted or
 * moved up or down; [onEdit] opens the list editor.
 */
@Composable
internal fun ManageListsDialog(
    uiState: LibraryUiState,
    viewModel: LibraryViewModel,
    onEdit: (LibraryListEditorState) -> Unit,
    onDismiss: () -> Unit,
) {
    // Only PERSONAL tabs can be managed. This one filtered list feeds the rows, the selection
    // lookup and the first/last checks for moving, so all three agree on order.
    val personalTabs = uiState.availableListTabs.filter { it.type == LibraryListTab.Type.PERSONAL }
    // Handed to the item content and asked for focus once, after the dialog is composed (see the
    // LaunchedEffect at the end).
    val firstFocusRequester = remember { FocusRequester() }
    // While a list action is pending, the New, Edit, Delete and Move buttons are all disabled.
    val pending = uiState.isListActionPending
    SysalinDialog(onDismiss = onDismiss, title = stringResource(R.string.library_manage_lists)) {
        val itemContent = ManageListsItemContent(
            items = personalTabs,
            selectedKey = uiState.manageSelectedListKey,
            pending = pending,
            onSelect = viewModel::selectManagedList,
            personalTabs = personalTabs,
            firstFocusRequester = firstFocusRequester
        )
        // Capped at 240dp, so a long set of lists scrolls inside the dialog and the action row
        // below stays in place.
        LazyColumn(modifier = Modifier.heightIn(max = 240.dp), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            items(
                count = personalTabs.size,
                key = ManageListsItemKey({ it.key }, personalTabs),
                contentType = ManageListsContentType(ManageListsNoContentType, personalTabs)
            ) { index -> itemContent(this, index) }
        }
        // Null when no key is selected or the selected key is not among the personal tabs; either
        // way the Edit, Delete and Move buttons are hidden.
        val selected = personalTabs.firstOrNull { it.key == uiState.manageSelectedListKey }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // Creating needs no selection, so this button shows even with no list picked; the
            // editor opens in CREATE mode with the state's other defaults.
            Button(onClick = { onEdit(LibraryListEditorState(LibraryListEditorState.Mode.CREATE)) }, enabled = !pending) {
                Text(stringResource(R.string.library_list_new))
            }
            if (selected != null) {
                // The editor is seeded from the selected tab: its key becomes listId, a null
                // description becomes an empty string and a null privacy falls back to PRIVATE.
                Button(
                    onClick = {
                        onEdit(
                            LibraryListEditorState(
                                mode = LibraryListEditorState.Mode.EDIT,
                                listId = selected.key,
                                name = selected.title,
                                description = selected.description.orEmpty(),
                                privacy = selected.privacy ?: TraktListPrivacy.PRIVATE
                            )
                        )
                    },
                    enabled = !pending
                ) { Text(stringResource(R.string.cd_edit)) }
                Button(onClick = { viewModel.deleteList(selected.key) }, enabled = !pending) { Text(stringResource(R.string.action_delete)) }
                // The first tab cannot move up and the last cannot move down (steps of -1 and 1).
                // With a single list it is both first and last, so both move buttons are disabled.
                Button(onClick = { viewModel.moveList(selected.key, -1) }, enabled = !pending && selected != personalTabs.first()) {
                    Text(stringResource(R.string.cd_move_up))
                }
                Button(onClick = { viewModel.moveList(selected.key, 1) }, enabled = !pending && selected != personalTabs.last()) {
                    Text(stringResource(R.string.cd_move_down))
                }
            }
        }
        // An error from the last list action shows under the buttons for as long as the state
        // carries it.
        uiState.listActionError?.let { Text(it, color = SysalinTheme.colors.error) }
    }
    // Keyed on Unit, so this runs once when the dialog enters composition; runCatching absorbs the
    // exception requestFocus throws when its requester is not attached.
    LaunchedEffect(Unit) { runCatching { firstFocusRequester.requestFocus() } }
}

/**
 * Creates a personal list or changes one ([initial]'s mode): its name, description and privacy.
 * OK on a field starts typing in it.
 */
@Composable
internal fun ListEditorDialog(
    initial: LibraryListEditorState,
    pending: Boolean,
    onSave: (LibraryListEditorState) -> Unit,
    onDismiss: () -> Unit,
) {
    // The dialog edits its own copy. Because remember has no key, initial is read only on first
    // composition, and a different initial passed later does not reset the fields.
    var state by remember { mutableStateOf(initial) }
    // Typing-mode flags, one per field. Each key handler gets both flags, its own field's flag
    // first, and each label reads its flag for its colour.
    val nameEditing = remember { mutableStateOf(false) }
    val descriptionEditing = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // CREATE shows the New list title; any other mode shows the Edit title.
    val title = stringResource(if (initial.mode == LibraryListEditorState.Mode.CREATE) R.string.library_list_new else R.string.cd_edit)
    SysalinDialog(onDismiss = onDismiss, title = title) {
        val name = stringResource(R.string.library_list_name_label)
        // The label is drawn in the primary text colour while its field is in typing mode, and in
        // the secondary colour otherwise.
        Text(name, style = MaterialTheme.typography.labelLarge, color = if (nameEditing.value) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary)
        InputField(
            value = state.name,
            onValueChange = { state = state.copy(name = it) },
            placeholder = name,
            modifier = Modifier.onPreviewKeyEvent(ListEditorSelectKeyHandler(keyboardController, nameEditing, descriptionEditing))
        )
        val description = stringResource(R.string.library_list_description_label)
        Text(description, style = MaterialTheme.typography.labelLarge, color = if (descriptionEditing.value) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary)
        InputField(
            value = state.description,
            onValueChange = { state = state.copy(description = it) },
            placeholder = description,
            modifier = Modifier.onPreviewKeyEvent(ListEditorKeyHandler(keyboardController, descriptionEditing, nameEditing))
        )
        // One chip per TraktListPrivacy value, keyed by its apiValue; choosing a chip writes that
        // privacy into the edited copy.
        val privacies = TraktListPrivacy.entries
        val privacyContent = ListEditorItemContent(privacies, state, { state = state.copy(privacy = it) }, pending)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            items(
                count = privacies.size,
                key = ListEditorItemKey({ it.apiValue }, privacies),
                contentType = ListEditorContentType(ListEditorNoContentType, privacies)
            ) { index -> privacyContent(this, index) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            Button(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
            // Save needs a non-blank name and no pending action, so a name of only spaces cannot
            // be saved. Cancel is never disabled.
            Button(onClick = { onSave(state) }, enabled = !pending && state.name.isNotBlank()) { Text(stringResource(R.string.action_save)) }
        }
    }
}
