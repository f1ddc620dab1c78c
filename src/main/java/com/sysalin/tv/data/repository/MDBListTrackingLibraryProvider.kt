/*
 * Every list operation works on the single watchlist key. Membership reads the service's last
 * loaded state, and changes go through setListed only when they differ from it. Creating, editing,
 * deleting or reordering lists always throws.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.TraktListPrivacy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/** Exposes MDBListLibraryService through TrackingLibraryProvider: MDBList's library is its one watchlist. */
@Singleton
class MDBListTrackingLibraryProvider @Inject constructor(
    private val service: MDBListLibraryService,
) : TrackingLibraryProvider {
    override val providerId = TrackingProviderId.MDBLIST
    /**
     * Connected while MDBList tracking runs; the tabs below follow the same flag.
     */
    override val isAuthenticated: Flow<Boolean> = service.available
    /**
     * Collecting the entries starts a reload of the watchlist in the service.
     */
    override val items: Flow<List<LibraryEntry>> = service.entries
    override val tabs: Flow<List<LibraryListTab>> = service.tabs(service.available)
    override val isRefreshing: Flow<Boolean> = service.isLoading

    override fun observeMembership(itemId: String, itemType: String): Flow<Set<String>> = service.observeMembership(itemId)

    override fun recognizesListKey(key: String): Boolean = key == MDBListLibraryService.WATCHLIST_KEY

    /**
     * Flips the watchlist flag and keeps the other keys: an absent or false flag becomes true, and
     * true becomes false.
     */
    override fun toggledDefaultMembership(currentMembership: Map<String, Boolean>): Map<String, Boolean> =
        currentMembership + (MDBListLibraryService.WATCHLIST_KEY to currentMembership[MDBListLibraryService.WATCHLIST_KEY].let { it != true })

    /**
     * Reads the state held in memory, so the snapshot reflects the last load, not a fresh request.
     */
    override suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot =
        ListMembershipSnapshot(mapOf(MDBListLibraryService.WATCHLIST_KEY to service.isListed(item.itemId)))

    override suspend fun applyMembershipChanges(item: LibraryEntryInput, changes: ListMembershipChanges, destructiveRemovalConfirmed: Boolean) {
        // Changes that do not name the watchlist key are ignored; destructiveRemovalConfirmed is
        // not consulted.
        val listed = changes.desiredMembership[MDBListLibraryService.WATCHLIST_KEY] ?: return
        // Skipping an unchanged flag avoids both the request and the reload that setListed runs
        // after it.
        if (listed != service.isListed(item.itemId)) service.setListed(item.itemId, item.itemType, listed)
    }

    override suspend fun refresh(intent: TrackingRefreshIntent) = service.refreshNow()

    override suspend fun createList(name: String, description: String?, privacy: TraktListPrivacy) = noPersonalLists()

    override suspend fun updateList(key: String, name: String, description: String?, privacy: TraktListPrivacy) = noPersonalLists()

    override suspend fun deleteList(key: String) = noPersonalLists()

    override suspend fun reorderLists(keys: List<String>) = noPersonalLists()

    /**
     * The Nothing return type lets each list operation share this single throw.
     */
    private fun noPersonalLists(): Nothing = throw UnsupportedOperationException("MDBList has only its watchlist")
}
