package com.sysalin.tv.core.tracking

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.TraktListPrivacy
import kotlinx.coroutines.flow.Flow

/**
 * A tracking service's library (watchlist and lists); the providers are collected into
 * [TrackingLibraryProviderRegistry].
 */
interface TrackingLibraryProvider {
    val providerId: TrackingProviderId
    val isAuthenticated: Flow<Boolean>
    /** Every entry of every list. */
    val items: Flow<List<LibraryEntry>>
    val tabs: Flow<List<LibraryListTab>>
    val isRefreshing: Flow<Boolean>

    /** The keys of the lists that hold the item. */
    fun observeMembership(itemId: String, itemType: String): Flow<Set<String>>

    /** Whether a list key belongs to this provider. */
    fun recognizesListKey(key: String): Boolean

    /** The membership a plain library toggle asks for, from the current one. */
    fun toggledDefaultMembership(currentMembership: Map<String, Boolean>): Map<String, Boolean>

    suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot

    suspend fun applyMembershipChanges(
        item: LibraryEntryInput,
        changes: ListMembershipChanges,
        destructiveRemovalConfirmed: Boolean
    )

    suspend fun refresh(intent: TrackingRefreshIntent)

    /** Creates a personal list; a failure is thrown with the message to show. */
    suspend fun createList(name: String, description: String?, privacy: TraktListPrivacy)

    /** Changes the personal list [key]'s name, description and privacy. */
    suspend fun updateList(key: String, name: String, description: String?, privacy: TraktListPrivacy)

    suspend fun deleteList(key: String)

    /** Puts the personal lists in the order of [keys]. */
    suspend fun reorderLists(keys: List<String>)
}
