package com.sysalin.tv.domain.model

/**
 * Pure steps of the library sync. Local edits waiting to be pushed win over remote data for the
 * same item, so nothing the user did on this device is lost before it reaches the server.
 */
object LibrarySyncReducer {
    const val OPERATION_UPSERT = "upsert"
    const val OPERATION_DELETE = "delete"

    /**
     * Applies remote events in event-id order, skipping those at or below the last applied id
     * and those for items with a pending local change.
     */
    fun applyDelta(state: LibrarySyncState, events: kotlin.collections.Collection<LibraryDeltaEvent>): LibraryDeltaApplyResult {
        val items = state.items.toMutableMap()
        var lastEventId = state.lastEventId
        var upserts = 0
        var deletes = 0
        for (event in events.sortedBy { it.eventId }) {
            if (event.eventId <= state.lastEventId) continue
            lastEventId = maxOf(lastEventId, event.eventId)
            val key = event.item.key
            if (key in state.pendingUpserts || key in state.pendingDeletes) continue
            when (event.operation.lowercase()) {
                OPERATION_DELETE -> if (items.remove(key) != null) deletes++
                else -> {
                    items[key] = event.item
                    upserts++
                }
            }
        }
        return LibraryDeltaApplyResult(
            state = state.copy(items = items, lastEventId = lastEventId),
            appliedUpserts = upserts,
            appliedDeletes = deletes
        )
    }

    /**
     * Replaces the synced items with [remoteItems] as of [cursorEventId]. Items with a pending
     * upsert are kept as they are here; items with a pending delete stay removed.
     */
    fun applySnapshot(
        state: LibrarySyncState,
        remoteItems: kotlin.collections.Collection<SavedLibraryItem>,
        cursorEventId: Long
    ): LibrarySnapshotApplyResult {
        val remoteByKey = remoteItems.associateBy { it.key }
        val items = LinkedHashMap<String, SavedLibraryItem>()
        var upserts = 0
        for ((key, remote) in remoteByKey) {
            if (key in state.pendingDeletes) continue
            if (key in state.pendingUpserts) continue
            if (state.items[key] != remote) upserts++
            items[key] = remote
        }
        for (key in state.pendingUpserts) {
            state.items[key]?.let { items[key] = it }
        }
        val deletes = state.items.keys.count { it !in items && it !in state.pendingDeletes }
        return LibrarySnapshotApplyResult(
            state = state.copy(items = items, lastEventId = maxOf(state.lastEventId, cursorEventId)),
            appliedUpserts = upserts,
            appliedDeletes = deletes
        )
    }

    /** Marks every stored item to be pushed again (for example after signing in to an account). */
    fun queueAllItemsForPush(state: LibrarySyncState): LibrarySyncState =
        state.copy(pendingUpserts = state.pendingUpserts + state.items.keys)
}
