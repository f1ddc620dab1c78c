package com.sysalin.tv.core.sync

import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class LibrarySyncService @Inject constructor(
    private val remoteDataSource: LibrarySyncRemoteDataSource,
    private val localStore: LibrarySyncLocalStore,
) {
    private val mutex = Mutex()

    /**
     * One round of the account's library sync for the active profile [profileId]: a library that
     * never synced takes the account's snapshot (its own items queued to be sent), later rounds take
     * the account's changes since the last one; then the pending local changes are sent. False when
     * the server failed (the pending changes wait for the next round).
     */
    suspend fun syncNow(profileId: Int): Boolean = mutex.withLock {
        try {
            val state = localStore.getLibrarySyncState()
            if (state.lastEventId == 0L) {
                localStore.queueAllItemsForPush()
                val (items, cursor) = remoteDataSource.fetchSnapshot(profileId)
                localStore.applyRemoteSnapshot(items, cursor)
            } else {
                localStore.applyRemoteDelta(remoteDataSource.fetchEvents(profileId, state.lastEventId))
            }
            val pending = localStore.getLibrarySyncState()
            if (pending.pendingUpserts.isNotEmpty() || pending.pendingDeletes.isNotEmpty()) {
                remoteDataSource.pushChanges(
                    profileId,
                    pending.pendingUpserts.mapNotNull { pending.items[it] },
                    pending.pendingDeletes.toList(),
                )
                localStore.markPushed(pending.pendingUpserts, pending.pendingDeletes)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("LibrarySyncService", "Library sync failed", e)
            false
        }
    }
}
