/*
 * Outcome of applying a library delta: resulting sync state and counts.
 */
package com.sysalin.tv.domain.model

data class LibraryDeltaApplyResult(
    val state: LibrarySyncState,
    val appliedUpserts: Int,
    val appliedDeletes: Int
)
