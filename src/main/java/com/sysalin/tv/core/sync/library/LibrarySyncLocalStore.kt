package com.sysalin.tv.core.sync.library

import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibraryDeltaEvent
import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem

/** The active profile's library as the account's library sync reads and changes it. */
interface LibrarySyncLocalStore {
    suspend fun getLibrarySyncState(): LibrarySyncState

    /** Takes the account's whole library as of its change [cursorEventId]; pending local changes win. */
    suspend fun applyRemoteSnapshot(remoteItems: Collection<SavedLibraryItem>, cursorEventId: Long): LibrarySnapshotApplyResult

    /** Takes the account's changes after the last one applied; pending local changes win. */
    suspend fun applyRemoteDelta(events: Collection<LibraryDeltaEvent>): LibraryDeltaApplyResult

    /** Queues every item to be sent (a library that joins an account). */
    suspend fun queueAllItemsForPush(): LibrarySyncState

    /** Clears the pending marks of [upserts] and [deletes] once the account has them. */
    suspend fun markPushed(upserts: Set<String>, deletes: Set<String>)
}
