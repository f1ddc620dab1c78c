package com.sysalin.tv.domain.repository

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow

/** The active profile's library. */
interface LibraryRepository {
    /** The saved titles, the most recently added first. */
    val libraryItems: Flow<List<LibraryEntry>>

    /** Where the library comes from: the Library source setting while its provider is connected, else the local library. */
    val sourceMode: Flow<LibrarySourceMode>

    /** The source's lists (its watchlist and personal lists); none for the local library. */
    val listTabs: Flow<List<LibraryListTab>>

    /** Whether the source is being loaded again. */
    val isSyncing: Flow<Boolean>

    fun isInLibrary(itemId: String, itemType: String): Flow<Boolean>

    fun isInWatchlist(itemId: String, itemType: String): Flow<Boolean>

    /** Saves [item], replacing a saved one with the same id and type. */
    suspend fun addToLibrary(item: SavedLibraryItem)

    suspend fun removeFromLibrary(itemId: String, itemType: String)

    /** Which of the tracking source's lists hold [item]; none for the local library. */
    suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot

    /** Adds [item] to, or removes it from, the tracking source's lists as [changes] ask. */
    suspend fun applyMembershipChanges(item: LibraryEntryInput, changes: ListMembershipChanges)
}
