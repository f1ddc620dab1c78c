package com.sysalin.tv.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.domain.model.SavedLibraryItem
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Moves the active profile's local library in and out of the app as a JSON file: export writes
 * every saved title, import adds the titles of a file that the library does not hold yet (each
 * queued for the next push, as a title saved by hand is, and a round of the account's library sync
 * sends them at once).
 */
@Singleton
class LibraryTransferService @Inject constructor(
    private val trackingProviders: TrackingLibraryProviderRegistry,
    private val libraryPreferences: LibraryPreferences,
    private val mdbListDataSource: MDBListWatchlistDataSource,
    private val librarySyncService: LibrarySyncService,
    private val profileManager: ProfileManager,
) {
    private val gson = Gson()
    private val itemListType = object : TypeToken<List<SavedLibraryItem>>() {}.type

    /** Writes the library to [target]; the number of titles written. */
    suspend fun exportLibrary(target: File): Int {
        val items = libraryPreferences.libraryItems.first()
        withContext(Dispatchers.IO) {
            target.parentFile?.mkdirs()
            target.writeText(gson.toJson(items))
        }
        return items.size
    }

    /** Adds the titles of [source] the library lacks; the number added. A file that is not an export throws. */
    suspend fun importLibrary(source: File): Int {
        val items: List<SavedLibraryItem> = withContext(Dispatchers.IO) { gson.fromJson(source.readText(), itemListType) }
            ?: throw IllegalArgumentException("not a library export")
        val saved = libraryPreferences.libraryItems.first().mapTo(HashSet()) { it.key }
        val added = items.filter { it.id.isNotBlank() && it.key !in saved }.distinctBy { it.key }
        added.forEach { libraryPreferences.addItem(it) }
        if (added.isNotEmpty()) librarySyncService.syncNow(profileManager.activeProfileId.value)
        return added.size
    }
}
