/*
 * Shows the saved collections as a focusable list, with buttons to start a new collection, import
 * and export, all driven by CollectionManagementViewModel's state. Each row opens the editor
 * through onNavigateToEditor, or asks to delete through a confirm dialog held in local state,
 * while moves go straight to the view model. The import panel toggles open under the buttons and
 * takes pasted, file or URL input through a check before confirmImport. Once loading ends, focus
 * goes to the last opened collection, or to New when there is none.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.FilterChip
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.CollectionsJson
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.screens.settings.SettingsCardSurface
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.launch

/**
 * The collections, in their Home order: open one in the editor, move or delete it, start a new
 * one, export them all to Downloads or import collections from JSON.
 */
@Composable
fun CollectionManagementScreen(
    onNavigateToEditor: (String) -> Unit,
    viewModel: CollectionManagementViewModel = hiltViewModel()
) {
    // The State object itself is kept because the row content is given it, rather than a snapshot
    // of the value.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Focus requesters by collection id, kept for the screen's lifetime and handed to the rows;
    // the focus restore below looks them up by the saved id.
    val itemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    // Saveable, so the last opened collection's id survives going to the editor and back.
    val lastFocusedIdState = rememberSaveable { mutableStateOf<String?>(null) }
    // A non-null collection opens the delete confirm dialog below.
    val collectionToDeleteState = remember { mutableStateOf<Collection?>(null) }
    // The export outcome: "saved" and "failed" show a message next to the buttons, and any other
    // value shows nothing.
    val exportMessageState = remember { mutableStateOf<String?>(null) }
    var showImport by remember { mutableStateOf(false) }
    // Focus target for the New button, and the fallback when no row can take focus.
    val newFocusRequester = remember { FocusRequester() }

    // Back from the editor, focus returns to the collection last opened.
    LaunchedEffect(uiState.isLoading) {
        // The rows do not exist while loading, so focus is only restored once the list is shown;
        // the effect reruns each time isLoading changes.
        if (uiState.isLoading) return@LaunchedEffect
        // Waits one frame so the just-composed rows have attached their requesters.
        withFrameNanos { }
        // Falls back to New when no collection was opened yet, or its id has no requester, for
        // example after it was deleted.
        val requester = lastFocusedIdState.value?.let { itemFocusRequesters[it] } ?: newFocusRequester
        // requestFocus throws when its requester is not attached to any node; that failure is
        // ignored.
        runCatching { requester.requestFocus() }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background),
        contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        item {
            Text(
                text = stringResource(R.string.web_manage_collections_title),
                style = MaterialTheme.typography.headlineMedium,
                color = SysalinTheme.colors.textPrimary
            )
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md), verticalAlignment = Alignment.CenterVertically) {
                // The editor treats an id with no stored collection as a new one and gives it the
                // default name.
                Button(
                    onClick = { onNavigateToEditor(viewModel.newCollectionId()) },
                    modifier = Modifier.focusRequester(newFocusRequester),
                    content = { newLabel() }
                )
                Button(onClick = { showImport = !showImport }, content = { importLabel() })
                // Runs in the composable's scope, so the export is cancelled if the screen leaves
                // composition.
                Button(onClick = { scope.launch { ExportCollectionsAction(viewModel, context, exportMessageState).run() } }) {
                    Text(stringResource(R.string.web_btn_export))
                }
                when (exportMessageState.value) {
                    "saved" -> Text(stringResource(R.string.collections_saved_downloads), color = SysalinTheme.colors.textSecondary)
                    "failed" -> Text(stringResource(R.string.network_error_unknown), color = SysalinTheme.colors.error)
                }
            }
        }
        // While open, the import panel sits between the buttons and the list; its Cancel button or
        // a confirmed import closes it.
        if (showImport) {
            item {
                ImportPanel(
                    uiState = uiState,
                    viewModel = viewModel,
                    onClose = { showImport = false }
                )
            }
        }
        when {
            // Loading is checked first, so the empty message shows only after the collections have
            // loaded.
            uiState.isLoading -> item { LoadingIndicator(Modifier.fillMaxWidth()) }
            uiState.collections.isEmpty() -> item {
                Text(stringResource(R.string.web_no_collections), color = SysalinTheme.colors.textSecondary)
            }
            else -> {
                val collections = uiState.collections
                // Built anew on each recomposition with the current collections, along with the
                // shared focus and delete state.
                val itemContent = CollectionItemContent(
                    items = collections,
                    itemFocusRequesters = itemFocusRequesters,
                    lastFocusedIdState = lastFocusedIdState,
                    onNavigateToEditor = onNavigateToEditor,
                    viewModel = viewModel,
                    uiState = uiStateState,
                    collectionToDeleteState = collectionToDeleteState
                )
                // Keyed by collection id, so a row keeps its item state and focus requester when
                // its collection moves.
                items(count = collections.size, key = { collections[it].id }) { index ->
                    itemContent.Content(this, index)
                }
            }
        }
    }

    // Drawn over the list while a collection awaits confirmation.
    collectionToDeleteState.value?.let { collection ->
        SysalinDialog(
            onDismiss = { collectionToDeleteState.value = null },
            title = stringResource(R.string.collections_delete_title, collection.name)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                // Clears the pending collection first, which closes the dialog, then asks the view
                // model to delete it.
                Button(
                    onClick = {
                        collectionToDeleteState.value = null
                        viewModel.deleteCollection(collection)
                    },
                    content = { deleteConfirmLabel() }
                )
                // Cancel only clears the pending collection.
                Button(onClick = { collectionToDeleteState.value = null }, content = { cancelLabel() })
            }
        }
    }
}

/** The import: the JSON's source (pasted, the exported file, a URL), its check and the confirm. */
@Composable
private fun ImportPanel(
    uiState: CollectionManagementUiState,
    viewModel: CollectionManagementViewModel,
    onClose: () -> Unit,
) {
    // Needed for the clipboard service and the file load.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(SysalinTheme.spacing.lg),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            // One chip per ImportMode entry, in declaration order; the chip for uiState.importMode
            // shows as selected.
            ImportMode.entries.forEach { mode ->
                FilterChip(selected = uiState.importMode == mode, onClick = { viewModel.setImportMode(mode) }) {
                    Text(
                        stringResource(
                            when (mode) {
                                ImportMode.PASTE -> R.string.collections_mode_paste
                                ImportMode.FILE -> R.string.collections_mode_file
                                ImportMode.URL -> R.string.collections_mode_url
                            }
                        )
                    )
                }
            }
        }
        // Each mode has its own input, and all of them feed the same check.
        when (uiState.importMode) {
            ImportMode.PASTE -> Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md), verticalAlignment = Alignment.CenterVertically) {
                // The keyboard action checks the pasted text, as the Validate button does.
                InputField(
                    value = uiState.importText,
                    onValueChange = viewModel::setImportText,
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(R.string.collections_paste_hint),
                    onImeAction = viewModel::validateImport
                )
                // Takes the first item of the primary clip as text; with no clipboard service or
                // no clip, the chain ends in null and the text stays as it is.
                Button(
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.primaryClip?.getItemAt(0)?.coerceToText(context)?.toString()?.let(viewModel::setImportText)
                    },
                    content = { pasteClipboardLabel() }
                )
            }
            ImportMode.FILE -> Button(onClick = { LoadCollectionsFromFile(viewModel, context).run() }, content = { loadFileLabel() })
            ImportMode.URL -> InputField(
                value = uiState.importUrl,
                onValueChange = viewModel::setImportUrl,
                placeholder = stringResource(R.string.collections_import_url_placeholder),
                onImeAction = viewModel::validateImport
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md), verticalAlignment = Alignment.CenterVertically) {
            // Disabled while the import is busy.
            Button(onClick = viewModel::validateImport, enabled = !uiState.isImportBusy, content = { validateLabel() })
            // Confirm is enabled only after a Valid check, and the panel closes only when
            // confirmImport returns true, so a failed import keeps the input.
            Button(
                onClick = { if (viewModel.confirmImport()) onClose() },
                enabled = uiState.importValidation is CollectionsJson.ReadResult.Valid,
                content = { confirmImportLabel() }
            )
            Button(onClick = onClose, content = { cancelButtonLabel() })
        }
        // A Valid result shows its collection count and its folder count, for example 2
        // collections with 5 folders; an Invalid one shows its message resource.
        when (val validation = uiState.importValidation) {
            is CollectionsJson.ReadResult.Valid -> Text(
                text = stringResource(R.string.collections_valid_json) + " · " +
                    stringResource(R.string.collections_valid_summary, validation.collections.size, validation.folderCount),
                color = SysalinTheme.colors.textSecondary
            )
            is CollectionsJson.ReadResult.Invalid -> Text(stringResource(validation.messageRes), color = SysalinTheme.colors.error)
            // Nothing shows while there is no result.
            null -> Unit
        }
    }
}

/** A collection of the list: its name and folders (opens the editor), and its move, edit and delete controls. */
@Composable
internal fun CollectionListItem(
    collection: Collection,
    isFirst: Boolean,
    isLast: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
) = ReorderableListItem(
    title = collection.name,
    subtitle = collection.folders.joinToString(" · ") { it.title },
    titleStyle = MaterialTheme.typography.titleMedium,
    isFirst = isFirst,
    isLast = isLast,
    focusRequester = focusRequester,
    onClick = onClick,
    onDelete = onDelete,
    onMoveUp = onMoveUp,
    onMoveDown = onMoveDown,
    onEdit = onClick,
)

/**
 * A row of a reorderable list: a card with [title] and [subtitle] that [onClick] opens, then the
 * move up and down buttons, an edit button when there is [onEdit], and the delete button.
 */
@Composable
internal fun ReorderableListItem(
    title: String,
    subtitle: String,
    titleStyle: TextStyle,
    isFirst: Boolean,
    isLast: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onEdit: (() -> Unit)? = null,
) {
    // The card takes the free width, and the buttons follow it in a fixed order.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The focus requester sits on the card, so restored focus lands on the row's title rather
        // than on its buttons.
        SettingsCardSurface(onClick = onClick, modifier = Modifier.weight(1f).focusRequester(focusRequester)) {
            Column(modifier = Modifier.padding(SysalinTheme.spacing.md)) {
                // The title and subtitle keep to one line each and are cut with an ellipsis.
                Text(title, style = titleStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // The first row cannot move up and the last cannot move down, so those buttons are
        // disabled.
        Button(onClick = onMoveUp, enabled = !isFirst, content = moveUpIcon)
        Button(onClick = onMoveDown, enabled = !isLast, content = moveDownIcon)
        // Only rows given an onEdit get the edit button; CollectionListItem passes its onClick, so
        // edit opens the same editor as the card.
        if (onEdit != null) Button(onClick = onEdit, content = editIcon)
        Button(onClick = onDelete, content = deleteIcon)
    }
}
