package com.sysalin.tv.domain.model

/**
 * The local library as the sync with the account server sees it: the items by
 * [SavedLibraryItem.key], the keys still to push (upserts and deletes), and the id of the last
 * remote event applied.
 */
data class LibrarySyncState(
    val items: Map<String, SavedLibraryItem> = emptyMap(),
    val pendingUpserts: Set<String> = emptySet(),
    val pendingDeletes: Set<String> = emptySet(),
    val lastEventId: Long = 0L
)
