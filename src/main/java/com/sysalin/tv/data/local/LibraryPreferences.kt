/*
 * Holds the active profile's saved library items, the pending push queues and the remote event
 * cursor that library sync relies on, plus the Library tab's last choices. Everything lives in the
 * profile's "library_preferences" store, with the items kept as one JSON array. toLibrarySyncState
 * and writeLibrarySyncState convert between that stored form and LibrarySyncState. Every local
 * change is one read, change and write inside a DataStore edit. Local adds and removals queue keys
 * for the next push, and markPushed clears the keys that were sent.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore
import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibraryDeltaEvent
import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.libraryItemKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * The active profile's local library and its sync state, with the Library tab's last choices, in
 * its "library_preferences" store.
 */
@Singleton
class LibraryPreferences @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) : LibrarySyncLocalStore {
    internal val lastSelectedListKey = stringPreferencesKey("last_selected_list")
    internal val lastSelectedTypeKey = stringPreferencesKey("last_selected_type")
    internal val sortOptionKey = stringPreferencesKey("sort_option")
    /**
     * The item list as one JSON array of SavedLibraryItem, rewritten in full on every change.
     */
    private val itemsKey = stringPreferencesKey("library_items")
    /**
     * Keys of items added or removed locally and not yet cleared by markPushed. After addItem or
     * removeItem, that item's key is in only one of the two sets.
     */
    private val pendingUpsertsKey = stringSetPreferencesKey("library_pending_upserts")
    private val pendingDeletesKey = stringSetPreferencesKey("library_pending_deletes")
    /**
     * Cursor of the last remote event applied; it reads as 0 when never stored.
     */
    private val lastEventIdKey = longPreferencesKey("library_last_event_id")

    private val gson = Gson()
    /**
     * Gson needs the full generic type to rebuild a List<SavedLibraryItem> rather than a list of
     * maps.
     */
    private val itemListType = object : TypeToken<List<SavedLibraryItem>>() {}.type

    /** The saved items, in the order they were first added. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val libraryItems: Flow<List<SavedLibraryItem>> = profileManager.activeProfileId.flatMapLatest { profileId ->
        flow { LibraryItemsFlowTransform(this@LibraryPreferences)(this, profileId) }
    }

    /** The Library tab's last sort option key, or null before one was chosen. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val sortOption: Flow<String?> = profileManager.activeProfileId.flatMapLatest { profileId ->
        flow { SortOptionFlowTransform(this@LibraryPreferences)(this, profileId) }
    }

    /** The Library tab's last list key, or null. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val lastSelectedList: Flow<String?> = profileManager.activeProfileId.flatMapLatest { profileId ->
        flow { LastSelectedListFlowTransform(this@LibraryPreferences)(this, profileId) }
    }

    /** The Library tab's last type tab key, or null. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val lastSelectedType: Flow<String?> = profileManager.activeProfileId.flatMapLatest { profileId ->
        flow { LastSelectedTypeFlowTransform(this@LibraryPreferences)(this, profileId) }
    }

    suspend fun setSortOption(key: String) = setChoice(sortOptionKey, key)

    suspend fun setLastSelectedList(key: String) = setChoice(lastSelectedListKey, key)

    suspend fun setLastSelectedType(key: String) = setChoice(lastSelectedTypeKey, key)

    /**
     * Writes to the profile active at call time. The value is a plain string with no check against
     * known keys.
     */
    private suspend fun setChoice(key: Preferences.Key<String>, value: String) {
        factory.get(profileManager.activeProfileId.value, "library_preferences").edit { it[key] = value }
    }

    /** Whether an item with [itemId] and [itemType] (ignoring case) is saved. */
    fun isInLibrary(itemId: String, itemType: String): Flow<Boolean> =
        LibraryPreferencesIsInLibraryFlow(libraryItems, itemId, itemType)

    /** Saves [item] (replacing one with the same key) and queues it for the next push. */
    suspend fun addItem(item: SavedLibraryItem) {
        // Map.plus keeps an existing key in its place, so re-adding an item updates it without
        // moving it. The key also leaves pendingDeletes, so a removal queued earlier turns into an
        // upsert.
        edit { state ->
            state.copy(
                items = state.items + (item.key to item),
                pendingUpserts = state.pendingUpserts + item.key,
                pendingDeletes = state.pendingDeletes - item.key
            )
        }
    }

    /** Removes the item with [itemId] and [itemType] and queues its removal for the next push. */
    suspend fun removeItem(itemId: String, itemType: String) {
        val key = libraryItemKey(itemId, itemType)
        // An unknown key leaves the state as it was, so nothing is queued for deletion. Otherwise
        // the key also leaves pendingUpserts, so an add that was never pushed is not sent.
        edit { state ->
            if (key !in state.items) state
            else state.copy(
                items = state.items - key,
                pendingUpserts = state.pendingUpserts - key,
                pendingDeletes = state.pendingDeletes + key
            )
        }
    }

    internal fun toLibrarySyncState(prefs: Preferences): LibrarySyncState {
        // A missing or unparsable JSON value reads as an empty library instead of failing the flow
        // or the edit.
        val items = prefs[itemsKey]
            ?.let { json -> runCatching { gson.fromJson<List<SavedLibraryItem>>(json, itemListType) }.getOrNull() }
            .orEmpty()
        // associateBy keeps the list order; when two items share a key, the later one is kept.
        return LibrarySyncState(
            items = items.associateBy { it.key },
            pendingUpserts = prefs[pendingUpsertsKey].orEmpty(),
            pendingDeletes = prefs[pendingDeletesKey].orEmpty(),
            lastEventId = prefs[lastEventIdKey] ?: 0L
        )
    }

    internal fun writeLibrarySyncState(prefs: MutablePreferences, state: LibrarySyncState) {
        prefs[itemsKey] = gson.toJson(state.items.values.toList())
        prefs[pendingUpsertsKey] = state.pendingUpserts
        prefs[pendingDeletesKey] = state.pendingDeletes
        prefs[lastEventIdKey] = state.lastEventId
    }

    override suspend fun getLibrarySyncState(): LibrarySyncState = toLibrarySyncState(store().data.first())

    override suspend fun applyRemoteSnapshot(remoteItems: Collection<SavedLibraryItem>, cursorEventId: Long): LibrarySnapshotApplyResult {
        // edit takes a transform and returns no result, so the result is carried out through this
        // ref and read once edit has finished.
        val result = Ref.ObjectRef<LibrarySnapshotApplyResult>()
        store().edit(LibraryPreferencesApplyRemoteSnapshot(result, this, remoteItems, cursorEventId))
        return result.element
    }

    override suspend fun applyRemoteDelta(events: Collection<LibraryDeltaEvent>): LibraryDeltaApplyResult {
        val result = Ref.ObjectRef<LibraryDeltaApplyResult>()
        store().edit(LibraryPreferencesApplyRemoteDelta(result, this, events))
        return result.element
    }

    override suspend fun queueAllItemsForPush(): LibrarySyncState {
        val result = Ref.ObjectRef<LibrarySyncState>()
        store().edit { QueueAllItemsForPushEdit(result, this)(it) }
        return result.element
    }

    /**
     * Only the keys in [upserts] and [deletes] leave the queues; any other pending key stays for
     * the next push.
     */
    override suspend fun markPushed(upserts: Set<String>, deletes: Set<String>) {
        edit { it.copy(pendingUpserts = it.pendingUpserts - upserts, pendingDeletes = it.pendingDeletes - deletes) }
    }

    /**
     * Resolved on each call, so each sync operation targets the profile active when it starts.
     */
    private fun store() = factory.get(profileManager.activeProfileId.value, "library_preferences")

    /**
     * Used by addItem, removeItem and markPushed. The state is decoded, changed and re-encoded
     * inside one DataStore edit, so concurrent changes to this store cannot interleave.
     */
    private suspend fun edit(change: (LibrarySyncState) -> LibrarySyncState) {
        store().edit { prefs ->
            writeLibrarySyncState(prefs, change(toLibrarySyncState(prefs)))
        }
    }
}
