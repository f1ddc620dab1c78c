/*
 * Adapts TraktLibraryService to the TrackingLibraryProvider interface, passing nearly every call
 * straight through to the service. The items, tabs, membership and refresh-state flows come from
 * the service, and each tab is stamped with this provider's storage id. The authentication flow
 * comes from the auth data store. List keys arrive in prefixed form, so update, delete and reorder
 * strip TraktLibraryService.PERSONAL_PREFIX before calling the service.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingRefreshIntent
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.TraktListPrivacy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class TraktTrackingLibraryProvider @Inject constructor(
    private val service: TraktLibraryService,
    authDataStore: TraktAuthDataStore
) : TrackingLibraryProvider {
    /**
     * Also used below to stamp each emitted tab, so the provider id and the tabs' providerId
     * always agree.
     */
    override val providerId = TrackingProviderId.TRAKT
    override val isAuthenticated: Flow<Boolean> = authDataStore.isEffectivelyAuthenticated()
    override val items: Flow<List<LibraryEntry>> = service.observeAllItems()
    // Tag every tab with this provider's storage id
    override val tabs: Flow<List<LibraryListTab>> = service.observeListTabs().map { tabs ->
        tabs.map { it.copy(providerId = providerId.storageId) }
    }
    override val isRefreshing: Flow<Boolean> = service.observeIsRefreshing()

    override fun observeMembership(itemId: String, itemType: String): Flow<Set<String>> =
        service.observeMembership(itemId, itemType)

    /**
     * Only the watchlist key and keys starting with "personal:" are claimed by this provider.
     */
    override fun recognizesListKey(key: String): Boolean =
        key == "watchlist" || key.startsWith("personal:")

    /**
     * Flips only the watchlist entry and keeps every other key; a missing entry counts as false,
     * so {} becomes {"watchlist": true} and {"watchlist": true} becomes {"watchlist": false}.
     */
    override fun toggledDefaultMembership(currentMembership: Map<String, Boolean>): Map<String, Boolean> =
        currentMembership + ("watchlist" to !(currentMembership["watchlist"] ?: false))

    override suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot =
        service.getMembershipSnapshot(item)

    override suspend fun applyMembershipChanges(
        item: LibraryEntryInput,
        changes: ListMembershipChanges,
        destructiveRemovalConfirmed: Boolean
    ) {
        service.applyMembershipChanges(item, changes)
    }

    /**
     * Every intent leads to the same immediate service refresh.
     */
    override suspend fun refresh(intent: TrackingRefreshIntent) {
        service.refreshNow()
    }

    override suspend fun createList(name: String, description: String?, privacy: TraktListPrivacy) =
        service.createPersonalList(name, description, privacy)

    /**
     * Removing the prefix leaves the bare list id the service expects; a key without the prefix is
     * passed on unchanged.
     */
    override suspend fun updateList(key: String, name: String, description: String?, privacy: TraktListPrivacy) =
        service.updatePersonalList(key.removePrefix(TraktLibraryService.PERSONAL_PREFIX), name, description, privacy)

    override suspend fun deleteList(key: String) = service.deletePersonalList(key.removePrefix(TraktLibraryService.PERSONAL_PREFIX))

    /** Keys of lists without a Trakt id cannot be ranked and are left out. */
    override suspend fun reorderLists(keys: List<String>) =
        service.reorderPersonalLists(keys.mapNotNull { it.removePrefix(TraktLibraryService.PERSONAL_PREFIX).toLongOrNull() })
}
