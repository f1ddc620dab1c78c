package com.sysalin.tv.core.sync.library

import com.sysalin.tv.domain.model.LibraryDeltaEvent
import com.sysalin.tv.domain.model.SavedLibraryItem

/** The signed-in account's library of a profile: its items, and a log of its changes with rising ids. */
interface LibrarySyncRemoteDataSource {
    /** The items with the id of the last change they include (0 before any). */
    suspend fun fetchSnapshot(profileId: Int): Pair<List<SavedLibraryItem>, Long>

    /** The changes after [afterEventId], oldest first. */
    suspend fun fetchEvents(profileId: Int, afterEventId: Long): List<LibraryDeltaEvent>

    /** Writes [upserts] and removes the items keyed [deletes], each logged as a change. */
    suspend fun pushChanges(profileId: Int, upserts: List<SavedLibraryItem>, deletes: List<String>)
}
