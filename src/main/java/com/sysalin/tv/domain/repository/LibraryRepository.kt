package com.sysalin.tv.domain.repository

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow

/** The active profile's library. */
interface LibraryRepository {
    /** The saved titles, the most recently added first. */
    val libraryItems: Flow<List<LibraryEntry>>

    fun isInLibrary(itemId: String, itemType: String): Flow<Boolean>

    fun isInWatchlist(itemId: String, itemType: String): Flow<Boolean>

    /** Saves [item], replacing a saved one with the same id and type. */
    suspend fun addToLibrary(item: SavedLibraryItem)

    suspend fun removeFromLibrary(itemId: String, itemType: String)
}
