package com.sysalin.tv.domain.model

/**
 * The sync state after a remote snapshot was applied, with how many items it added or changed
 * and how many it removed.
 */
data class LibrarySnapshotApplyResult(
    val state: LibrarySyncState,
    val appliedUpserts: Int,
    val appliedDeletes: Int
)
