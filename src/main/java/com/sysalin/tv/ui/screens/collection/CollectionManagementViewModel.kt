/*
 * Keeps the collection list and an import draft in one StateFlow of CollectionManagementUiState
 * for the screen to observe. A collector started in init mirrors CollectionsDataStore into that
 * state. Reorders and deletes change the state at once and then write to the store in a coroutine,
 * so the store's next emission replaces the list with what was saved. An import goes from pasted
 * text, the export file or a URL to an importValidation result, and only a Valid result lets
 * confirmImport merge it into the stored collections. Changing the import mode, text or URL clears
 * the earlier check.
 */
package com.sysalin.tv.ui.screens.collection

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.sync.CollectionSyncService
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.CollectionsJson
import com.sysalin.tv.domain.model.Collection
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The collection list: the collections in their Home order, and the import in progress — its
 * input ([importMode]: pasted text, the exported file, or a URL) and the result of checking it.
 */
data class CollectionManagementUiState(
    val collections: List<Collection> = emptyList(),
    val isLoading: Boolean = true,
    val importMode: ImportMode = ImportMode.PASTE,
    val importText: String = "",
    val importUrl: String = "",
    val isImportBusy: Boolean = false,
    val importValidation: CollectionsJson.ReadResult? = null,
)

/**
 * Lists, reorders and deletes the profile's collections, exports them as JSON and imports
 * collections from JSON (checked before anything is saved).
 */
@HiltViewModel
class CollectionManagementViewModel @Inject constructor(
    private val collectionsDataStore: CollectionsDataStore,
    private val collectionSyncService: CollectionSyncService,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CollectionManagementUiState())
    val uiState: StateFlow<CollectionManagementUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the whole list. The first emission is what turns isLoading
            // false, so the screen shows loading until the store delivers.
            collectionsDataStore.collections.collect { collections ->
                _uiState.update { it.copy(collections = collections, isLoading = false) }
            }
        }
    }

    fun moveUp(index: Int) = move(index, index - 1)

    fun moveDown(index: Int) = move(index, index + 1)

    /**
     * Moves one entry and saves the whole reordered list. An index outside the list returns
     * without change, which covers moveUp on the first entry and moveDown on the last. Example:
     * with [A,B,C], move(2,1) runs removeAt(2), giving C and [A,B], then add(1, C), giving
     * [A,C,B].
     */
    private fun move(from: Int, to: Int) {
        val current = _uiState.value.collections
        if (from !in current.indices || to !in current.indices) return
        val reordered = current.toMutableList().apply { add(to, removeAt(from)) }
        // The state is set before the write so the row moves at once. The store's later emission
        // then brings back the saved order.
        _uiState.update { it.copy(collections = reordered) }
        viewModelScope.launch { collectionsDataStore.setCollections(reordered) }
    }

    fun deleteCollection(collection: Collection) {
        // Every entry with the clicked id leaves the shown list immediately, and the store is
        // asked to remove that id in the background.
        _uiState.update { state -> state.copy(collections = state.collections.filterNot { it.id == collection.id }) }
        viewModelScope.launch { collectionsDataStore.removeCollection(collection.id) }
    }

    /** An id for a collection the editor is about to create. */
    fun newCollectionId(): String = UUID.randomUUID().toString()

    /** The collections as the import reads them back. */
    suspend fun getExportJson(): String = CollectionsJson.write(collectionsDataStore.getCollections())

    fun setImportMode(mode: ImportMode) {
        _uiState.update { it.copy(importMode = mode, importValidation = null) }
    }

    fun setImportText(text: String) {
        _uiState.update { it.copy(importText = text, importValidation = null) }
    }

    fun setImportUrl(url: String) {
        _uiState.update { it.copy(importUrl = url, importValidation = null) }
    }

    /** Checks the pasted or loaded JSON; the URL mode fetches it first. */
    fun validateImport() {
        val state = _uiState.value
        // URL mode is checked asynchronously: fetchImportUrl posts the result later, so this path
        // returns without a result.
        if (state.importMode == ImportMode.URL) {
            fetchImportUrl(state.importUrl.trim())
            return
        }
        // Blank text gets an Invalid result with a string resource rather than being handed to the
        // parser.
        if (state.importText.isBlank()) {
            _uiState.update { it.copy(importValidation = CollectionsJson.ReadResult.Invalid(R.string.collections_import_paste_json_required)) }
            return
        }
        // The text parsed is the snapshot read at entry, so the result belongs to that text.
        _uiState.update { it.copy(importValidation = CollectionsJson.read(state.importText)) }
    }

    private fun fetchImportUrl(url: String) {
        // The URL arrives already trimmed, so a URL of only spaces also lands here.
        if (url.isEmpty()) {
            _uiState.update { it.copy(importValidation = CollectionsJson.ReadResult.Invalid(R.string.web_import_enter_url)) }
            return
        }
        // isImportBusy stays true until the coroutine below writes its result.
        _uiState.update { it.copy(isImportBusy = true) }
        viewModelScope.launch {
            // The blocking read runs on the IO dispatcher. A malformed URL or a failed request
            // throws, and readOrNull turns that into null.
            val text = readOrNull { withContext(Dispatchers.IO) { URL(url).readText() } }
            // On success the fetched text replaces importText and is checked. On null the old text
            // stays and the result is Invalid with the fetch-failed message. The lambda works on
            // the current state, not the state at launch.
            _uiState.update {
                it.copy(
                    isImportBusy = false,
                    importText = text ?: it.importText,
                    importValidation = text?.let(CollectionsJson::read)
                        ?: CollectionsJson.ReadResult.Invalid(R.string.web_import_failed_fetch_url)
                )
            }
        }
    }

    /** Reads the last export (sysalin-collections.json in Downloads) into the import and checks it. */
    fun loadFromFile(ctx: Context) {
        _uiState.update { it.copy(isImportBusy = true) }
        viewModelScope.launch {
            // A missing file and a read error both come back as null, and both end in the
            // select-file message below.
            val text = readOrNull { withContext(Dispatchers.IO) { readExportFile(ctx) } }
            _uiState.update {
                it.copy(
                    isImportBusy = false,
                    importText = text ?: it.importText,
                    importValidation = text?.let(CollectionsJson::read)
                        ?: CollectionsJson.ReadResult.Invalid(R.string.web_import_select_file_first)
                )
            }
        }
    }

    private fun readExportFile(ctx: Context): String? {
        val resolver = ctx.contentResolver
        val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // Finds the first Downloads row whose display name matches the export name exactly. No
        // row, or a null cursor, returns null.
        val id = resolver.query(
            downloads,
            arrayOf(MediaStore.Downloads._ID),
            "${MediaStore.Downloads.DISPLAY_NAME} = ?",
            arrayOf("sysalin-collections.json"),
            null
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null } ?: return null
        // The row id appended to the Downloads URI addresses that file. Its stream is read whole
        // as UTF-8, and a null stream also gives null.
        val uri = android.content.ContentUris.withAppendedId(downloads, id)
        return resolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Saves the checked collections: each replaces the one with its id, the others are added after
     * the existing ones. Returns false when nothing valid was checked.
     */
    fun confirmImport(): Boolean {
        // Only a Valid check can be confirmed. A null or Invalid result returns false without
        // touching the store.
        val valid = _uiState.value.importValidation as? CollectionsJson.ReadResult.Valid ?: return false
        viewModelScope.launch {
            // The stored list is read inside the coroutine, not taken from the UI state, so the
            // import merges with what is saved at that moment.
            collectionsDataStore.setCollections(mergeImportedCollections(collectionsDataStore.getCollections(), valid.collections))
        }
        // The draft is cleared and true is returned right away, before the background write has
        // finished.
        _uiState.update { it.copy(importText = "", importUrl = "", importValidation = null) }
        return true
    }

    /**
     * CancellationException is rethrown so that a cancelled coroutine still stops. Any other
     * exception becomes null, which each caller turns into an Invalid result.
     */
    private suspend fun readOrNull(read: suspend () -> String?): String? = try {
        read()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }
}

/** [existing] with each of [imported] in place of the collection with its id, new ones after. */
internal fun mergeImportedCollections(existing: List<Collection>, imported: List<Collection>): List<Collection> {
    // associateBy keeps the last imported entry per id, while distinctBy below keeps the first.
    // Example: existing [A,B] and imported [B',C,C''] give a map of B→B' and C→C''. replaced is
    // [A,B'], the new entries are [C,C''], distinctBy keeps C, and the result is [A,B',C].
    val byId = imported.associateBy { it.id }
    val replaced = existing.map { byId[it.id] ?: it }
    val existingIds = existing.mapTo(HashSet()) { it.id }
    return replaced + imported.filter { it.id !in existingIds }.distinctBy { it.id }
}
