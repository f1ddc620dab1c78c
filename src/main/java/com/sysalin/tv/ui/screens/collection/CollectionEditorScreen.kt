/*
 * Lays out the collection editor and keeps focus moving sensibly on a TV remote.
 * CollectionEditorScreen reads one CollectionEditorUiState and sends every edit back through view
 * model calls. The left column holds the name and the folders, and FolderEditor appears beside it
 * only while a folder is open. Requesters for folders and sources live in remembered maps. Three
 * effects move focus after loading, after opening a folder and after removing a source, each
 * waiting a frame so the target is attached. Delete confirmation and the genre picker are dialogs
 * drawn on top from the same state.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Edits a collection: its name and folders on the left, the open folder (its title and catalog
 * sources) on the right. Saving stores it and goes back.
 */
@Composable
fun CollectionEditorScreen(
    onBack: () -> Unit,
    viewModel: CollectionEditorViewModel = hiltViewModel()
) {
    // The State object goes to each folder row, while the delegated value is read here.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    // These maps link folder ids and source keys to requesters and are kept across recompositions.
    // They are handed to the row contents and read here to move focus.
    val folderFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val catalogFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val lastFocusedFolderId = remember { mutableStateOf<String?>(null) }
    // Non-null while the delete confirmation is shown for that folder.
    val folderToDelete = remember { mutableStateOf<CollectionFolder?>(null) }
    // Set through a source's remove button with the removed index, then consumed by the effect
    // below.
    val pendingFocusIndex = remember { mutableStateOf<Int?>(null) }
    val nameFocusRequester = remember { FocusRequester() }
    val folderTitleFocusRequester = remember { FocusRequester() }

    // Keyed on the flag, so the screen closes once a save succeeds.
    LaunchedEffect(uiState.isSaved) { if (uiState.isSaved) onBack() }
    // Once loading ends, one frame is awaited so the name field's requester is attached before
    // focus is requested; runCatching absorbs the failure if it still is not.
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) return@LaunchedEffect
        withFrameNanos { }
        runCatching { nameFocusRequester.requestFocus() }
    }
    // An opened folder takes focus at its title.
    LaunchedEffect(uiState.editingFolderId) {
        // Waits a frame because FolderEditor and its title field are composed in the same pass
        // that set the id.
        if (uiState.editingFolderId == null) return@LaunchedEffect
        withFrameNanos { }
        runCatching { folderTitleFocusRequester.requestFocus() }
    }
    // After a source is removed, focus goes to the one now at its place (or the last).
    LaunchedEffect(pendingFocusIndex.value, uiState.editingFolder?.sources) {
        val index = pendingFocusIndex.value ?: return@LaunchedEffect
        val sources = uiState.editingFolder?.sources.orEmpty()
        withFrameNanos { }
        // Removing the third of three sources leaves two; index 2 is capped at lastIndex 1, and
        // the new last source gets focus. Removing the only source leaves lastIndex -1, getOrNull
        // finds nothing, and focus falls back to the folder title.
        val target = sources.getOrNull(index.coerceAtMost(sources.lastIndex))?.let { catalogFocusRequesters[collectionSourceKey(it)] }
        runCatching { (target ?: folderTitleFocusRequester).requestFocus() }
        // Cleared only once focus has moved: clearing the key restarts this effect, cancelling it.
        pendingFocusIndex.value = null
    }

    // With a folder open, the weights 1 and 1.4 give the list about 42% of the width and the
    // editor about 58%. With none open, the list takes it all.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(SysalinTheme.colors.background)
            .padding(horizontal = SysalinTheme.spacing.screen.gutter, vertical = SysalinTheme.spacing.xl),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl)
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            Text(
                text = stringResource(R.string.collections_name_label),
                style = MaterialTheme.typography.labelLarge,
                color = SysalinTheme.colors.textSecondary
            )
            InputField(
                value = uiState.name,
                onValueChange = viewModel::setName,
                modifier = Modifier.focusRequester(nameFocusRequester)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                Button(onClick = viewModel::addFolder) { Text(stringResource(R.string.collections_new_folder)) }
                // Save stays disabled while loading and whenever the state says the collection
                // cannot be saved.
                Button(onClick = viewModel::save, enabled = uiState.canSave && !uiState.isLoading) {
                    Text(stringResource(R.string.action_save))
                }
            }
            val folders = uiState.folders
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = SysalinTheme.spacing.sm)
            ) {
                // Folders are keyed by id, so each folder id must be unique in the list.
                items(count = folders.size, key = { folders[it].id }) { index ->
                    CollectionEditorScreenItemContent(
                        items = folders,
                        folderFocusRequesters = folderFocusRequesters,
                        lastFocusedFolderId = lastFocusedFolderId,
                        viewModel = viewModel,
                        uiState = uiStateState,
                        folderToDelete = folderToDelete,
                        index = index
                    )
                }
            }
        }
        val folder = uiState.editingFolder
        if (folder != null) {
            // Done closes the editor, then sends focus back to that folder's row if its requester
            // was registered.
            FolderEditor(
                folder = folder,
                uiState = uiState,
                viewModel = viewModel,
                catalogFocusRequesters = catalogFocusRequesters,
                pendingFocusIndex = pendingFocusIndex,
                titleFocusRequester = folderTitleFocusRequester,
                onDone = {
                    viewModel.closeFolderEditor()
                    folderFocusRequesters[folder.id]?.let { runCatching { it.requestFocus() } }
                },
                modifier = Modifier
                    .weight(1.4f)
                    .fillMaxHeight()
            )
        }
    }

    // Confirm clears the dialog state before deleting; Cancel and dismissing only clear it.
    folderToDelete.value?.let { folder ->
        SysalinDialog(
            onDismiss = { folderToDelete.value = null },
            title = stringResource(R.string.collections_delete_title, folder.title)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
                Button(
                    onClick = {
                        folderToDelete.value = null
                        viewModel.deleteFolder(folder.id)
                    },
                    content = { deleteConfirmLabel() }
                )
                Button(onClick = { folderToDelete.value = null }, content = { cancelLabel() })
            }
        }
    }

    val genreIndex = uiState.genrePickerSourceIndex
    // The picker shows only when the index points at an add-on catalog source of the open folder.
    // An out-of-range index or a TMDB or Trakt source shows nothing.
    val genreSource = genreIndex?.let { uiState.editingFolder?.sources?.getOrNull(it) } as? AddonCatalogCollectionSource
    if (genreSource != null) {
        // The catalog is matched on add-on id, type and catalog id together. If none matches,
        // catalog is null, so the all-genres row is offered and no genres are listed.
        val catalog = uiState.availableCatalogs.find {
            it.addonId == genreSource.addonId && it.type == genreSource.type && it.catalogId == genreSource.catalogId
        }
        SysalinDialog(onDismiss = viewModel::dismissGenrePicker, title = stringResource(R.string.collections_editor_select_genre)) {
            LazyColumn(modifier = Modifier.heightIn(max = 320.dp), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
                // A null genre means all genres, a choice left out when the catalog requires a
                // genre.
                if (catalog?.genreRequired != true) {
                    item {
                        PlayerPanelRow(
                            title = stringResource(R.string.collections_editor_all_genres),
                            selected = genreSource.genre == null,
                            onClick = { viewModel.selectGenre(null) }
                        )
                    }
                }
                val genres = catalog?.genreOptions.orEmpty()
                items(count = genres.size, key = { genres[it] }) { index ->
                    PlayerPanelRow(
                        title = genres[index],
                        selected = genreSource.genre == genres[index],
                        onClick = { viewModel.selectGenre(genres[index]) }
                    )
                }
            }
        }
    }
}

/** The open folder: its title, its sources in order, and the catalogs to add from. */
@Composable
private fun FolderEditor(
    folder: CollectionFolder,
    uiState: CollectionEditorUiState,
    viewModel: CollectionEditorViewModel,
    catalogFocusRequesters: MutableMap<String, FocusRequester>,
    pendingFocusIndex: MutableState<Int?>,
    titleFocusRequester: FocusRequester,
    onDone: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .background(SysalinTheme.colors.backgroundElevated, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(SysalinTheme.spacing.lg),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
    ) {
        Text(
            text = stringResource(R.string.collections_folder_title_label),
            style = MaterialTheme.typography.labelLarge,
            color = SysalinTheme.colors.textSecondary
        )
        InputField(
            value = folder.title,
            onValueChange = viewModel::setFolderTitle,
            modifier = Modifier.focusRequester(titleFocusRequester)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)) {
            // This button and the TMDB one toggle: each passes the opposite of the current flag.
            Button(onClick = { viewModel.showCatalogPicker(!uiState.showCatalogPicker) }) {
                Text(stringResource(R.string.collections_add_catalog))
            }
            Button(onClick = { viewModel.showTmdbBuilder(!uiState.showTmdbBuilder) }) { Text(stringResource(R.string.tmdb_title)) }
            Button(onClick = viewModel::addTraktSource) { Text(stringResource(R.string.collections_add_trakt_list)) }
            Button(onClick = onDone) { Text(stringResource(R.string.action_done)) }
        }
        // The TMDB builder replaces the list below, and return@Column skips composing it.
        if (uiState.showTmdbBuilder) {
            TmdbSourceBuilder(uiState, viewModel)
            return@Column
        }
        // Only one list shows, chosen in this order: an open Trakt picker, then the catalog
        // picker, then the folder's sources.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            val traktPicker = uiState.traktPicker
            if (traktPicker != null) {
                traktPickerItems(traktPicker, viewModel)
            } else if (uiState.showCatalogPicker) {
                val catalogs = uiState.availableCatalogs
                // Catalogs are keyed by add-on id, type and catalog id together.
                items(count = catalogs.size, key = { "pick_${catalogs[it].addonId}|${catalogs[it].type}|${catalogs[it].catalogId}" }) { index ->
                    val catalog = catalogs[index]
                    // Picker rows are never marked selected; a click adds the catalog as a new
                    // source.
                    PlayerPanelRow(
                        title = catalog.catalogName,
                        subtitle = "${catalog.addonName} · ${catalog.type}",
                        selected = false,
                        onClick = { viewModel.addCatalogSource(catalog) }
                    )
                }
            } else {
                val sources = folder.sources
                val itemContent = FolderEditorItemsIndexedContent(
                    items = sources,
                    catalogFocusRequesters = catalogFocusRequesters,
                    uiState = uiState,
                    viewModel = viewModel,
                    folder = folder,
                    pendingFocusIndex = pendingFocusIndex
                )
                // The position is appended to the source key, so a source added twice still gets
                // distinct keys, and a moved source gets a new key.
                items(count = sources.size, key = { "${collectionSourceKey(sources[it])}#$it" }) { index ->
                    itemContent(this, index)
                }
            }
        }
    }
}

/** A folder of the collection: its title and source count (opens it), and its move and delete controls. */
@Composable
internal fun FolderListItem(
    folder: CollectionFolder,
    isFirst: Boolean,
    isLast: Boolean,
    focusRequester: FocusRequester,
    onFocus: () -> Unit,
    onDelete: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
) = ReorderableListItem(
    title = folder.title,
    subtitle = stringResource(R.string.collections_folder_sources, folder.sources.size),
    titleStyle = MaterialTheme.typography.titleSmall,
    isFirst = isFirst,
    isLast = isLast,
    focusRequester = focusRequester,
    onClick = onFocus,
    onDelete = onDelete,
    onMoveUp = onMoveUp,
    onMoveDown = onMoveDown,
)

/**
 * One source of the open folder: what it shows (the catalog and its add-on, or the TMDB or Trakt
 * source's title), its genre choice, and its move and remove controls.
 */
@Composable
internal fun FolderEditorItemContent(
    catalog: AvailableCatalog?,
    tmdbSource: TmdbCollectionSource?,
    traktSource: TraktCollectionSource?,
    catalogInfo: AddonCatalogInfo?,
    catalogSource: AddonCatalogCollectionSource?,
    isInvalidAddonSource: Boolean,
    typeLabel: String,
    hasGenres: Boolean,
    genreLabel: String,
    viewModel: CollectionEditorViewModel,
    index: Int,
    sourceFocusRequester: FocusRequester,
    folder: CollectionFolder,
    pendingFocusIndex: MutableState<Int?>,
) {
    // The title falls back in order: the available catalog's name, the catalog info's name, the
    // TMDB title, the Trakt title, the catalog id, then an empty string.
    val title = catalog?.catalogName ?: catalogInfo?.catalogName ?: tmdbSource?.title ?: traktSource?.title
        ?: catalogSource?.catalogId.orEmpty()
    // An invalid add-on source is checked first and shows the invalid message. Otherwise an add-on
    // named "Films" with type label "movie" gives "Films · movie"; a blank type label is dropped,
    // leaving "Films".
    val subtitle = when {
        isInvalidAddonSource -> stringResource(R.string.collections_invalid_source)
        catalogSource != null -> listOfNotNull(catalog?.addonName ?: catalogInfo?.addonName, typeLabel.ifBlank { null }).joinToString(" · ")
        traktSource != null -> traktSource.username
        tmdbSource != null -> tmdbSourceSubtitle(tmdbSource)
        else -> ""
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(SysalinTheme.spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = SysalinTheme.colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // An empty subtitle is left out, and an invalid source's subtitle is drawn in the
            // error colour.
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = if (isInvalidAddonSource) SysalinTheme.colors.error else SysalinTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The genre button appears only for sources with genres, while TMDB and Trakt sources each
        // get their own edit button.
        if (hasGenres) {
            Button(onClick = ShowGenrePickerAction(viewModel, index)) { Text(genreLabel, maxLines = 1) }
        }
        if (tmdbSource != null) {
            Button(onClick = EditTmdbSourceAction(viewModel, index)) {
                Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.cd_edit))
            }
        }
        if (traktSource != null) {
            Button(onClick = EditTraktSourceAction(viewModel, index)) {
                Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.cd_edit))
            }
        }
        // The source's requester sits on the move-up button, which is disabled for the first
        // source. Move-down is disabled for the last source, where index equals size minus one.
        Button(
            onClick = MoveCatalogSourceUpAction(viewModel, index),
            enabled = index > 0,
            modifier = Modifier.focusRequester(sourceFocusRequester)
        ) { MoveUpIcon(index)(this) }
        Button(onClick = MoveCatalogSourceDownAction(viewModel, index), enabled = index < folder.sources.size - 1) {
            MoveDownIcon(index, folder)(this)
        }
        // Remove receives pendingFocusIndex, which the screen's effect reads to place focus after
        // the removal.
        Button(onClick = RemoveCatalogSourceAction(index, viewModel, pendingFocusIndex)) {
            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cd_delete))
        }
    }
}

/** A heading of the Trakt list picker. */
@Composable
internal fun LazyItemScope.TraktSectionTitle(title: String) {
    // Drawn with extra-small vertical padding. As a LazyItemScope extension, it can only be called
    // from inside a lazy list item.
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        color = SysalinTheme.colors.textSecondary,
        modifier = Modifier.padding(vertical = SysalinTheme.spacing.xs)
    )
}
