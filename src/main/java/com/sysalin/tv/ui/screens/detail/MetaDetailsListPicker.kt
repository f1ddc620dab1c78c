package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The lists of a tracking library source for the title: [membership] marks those that hold it
 * (changed in the picker and applied by Save); [isPending] while the source answers.
 */
data class ListPickerState(
    val title: String,
    val tabs: List<LibraryListTab>,
    val membership: Map<String, Boolean> = emptyMap(),
    val isPending: Boolean = true,
    val error: String? = null,
)

/**
 * Opens the list picker of [meta] with the source's lists, taken again once the source answers (they
 * may not be loaded before), checked where they hold the title.
 */
internal suspend fun MetaDetailsViewModel.openListPicker(meta: Meta) {
    _uiState.update { it.copy(listPicker = ListPickerState(meta.name, libraryRepository.listTabs.first())) }
    runCatching { libraryRepository.getMembershipSnapshot(listEntryInput(meta)) to libraryRepository.listTabs.first() }
        .onSuccess { (snapshot, tabs) -> updateListPicker { it.copy(tabs = tabs, membership = snapshot.listMembership, isPending = false) } }
        .onFailure { updateListPicker { it.copy(isPending = false, error = context.getString(R.string.detail_error_load_lists_failed)) } }
}

/** Checks or unchecks the list [key]; nothing is saved before [saveListPicker]. */
internal fun MetaDetailsViewModel.toggleListPickerMembership(key: String) =
    updateListPicker { it.copy(membership = it.membership + (key to (it.membership[key] != true))) }

/**
 * Puts the title in the checked lists and takes it out of the others, then closes the picker (telling
 * when the watchlist took or let go of the title); an error keeps it open.
 */
internal fun MetaDetailsViewModel.saveListPicker() {
    val picker = _uiState.value.listPicker ?: return
    val meta = _uiState.value.meta ?: return
    val watchlistKey = picker.tabs.firstOrNull { it.type == LibraryListTab.Type.WATCHLIST }?.key
    val watchlistChange = watchlistKey?.let { picker.membership[it] == true }?.takeIf { it != _uiState.value.isInWatchlist }
    updateListPicker { it.copy(isPending = true, error = null) }
    viewModelScope.launch {
        runCatching { libraryRepository.applyMembershipChanges(listEntryInput(meta), ListMembershipChanges(picker.membership)) }
            .onSuccess {
                dismissListPicker()
                watchlistChange?.let { added -> showMessage(context.getString(if (added) R.string.watchlist_added else R.string.watchlist_removed)) }
            }
            .onFailure { updateListPicker { it.copy(isPending = false, error = context.getString(R.string.detail_error_update_lists_failed)) } }
    }
}

internal fun MetaDetailsViewModel.dismissListPicker() = _uiState.update { it.copy(listPicker = null) }

private fun MetaDetailsViewModel.updateListPicker(change: (ListPickerState) -> ListPickerState) =
    _uiState.update { state -> state.listPicker?.let { state.copy(listPicker = change(it)) } ?: state }

private fun MetaDetailsViewModel.listEntryInput(meta: Meta) = LibraryEntryInput(
    itemId = _effectiveContentId.value, itemType = itemType, title = meta.name, imdbId = _effectiveContentId.value.takeIf { it.startsWith("tt") }
)

/** The list picker of the details' Library button; Save applies the checked lists. */
@Composable
internal fun LibraryListPickerDialog(state: ListPickerState, viewModel: MetaDetailsViewModel) {
    val tabs = state.tabs
    SysalinDialog(onDismiss = viewModel::dismissListPicker, title = state.title, description = state.error) {
        val firstFocus = remember { FocusRequester() }
        LaunchedEffect(tabs.firstOrNull()?.key) { runCatching { firstFocus.requestFocus() } }
        LazyColumn(Modifier.heightIn(max = 320.dp)) {
            items(count = tabs.size, key = { tabs[it].key }) { index ->
                LibraryListPickerItem(this, index, tabs, state.membership, state.isPending, viewModel::toggleListPickerMembership, tabs, firstFocus)
            }
        }
        PlayerPanelRow(
            title = stringResource(R.string.action_save),
            selected = false,
            onClick = { if (!state.isPending) viewModel.saveListPicker() }
        )
    }
}
