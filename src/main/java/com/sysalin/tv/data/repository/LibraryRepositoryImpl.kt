package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The active profile's local library. A tracking provider's lists are not read here: without
 * one, watchlist membership is local library membership.
 */
@Singleton
class LibraryRepositoryImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val libraryPreferences: LibraryPreferences,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val traktLibraryService: TraktLibraryService,
    private val librarySyncService: LibrarySyncService,
    private val authManager: AuthManager,
    private val metaRepository: MetaRepository,
    private val trackingProviders: TrackingLibraryProviderRegistry,
    private val profileManager: ProfileManager,
) : LibraryRepository {

    override val libraryItems: Flow<List<LibraryEntry>> = libraryPreferences.libraryItems
        .map { items -> items.sortedByDescending { it.addedAt } }
        .toLibraryEntries()

    override fun isInLibrary(itemId: String, itemType: String): Flow<Boolean> =
        libraryPreferences.isInLibrary(itemId, itemType)

    override fun isInWatchlist(itemId: String, itemType: String): Flow<Boolean> =
        libraryPreferences.isInLibrary(itemId, itemType)

    override suspend fun addToLibrary(item: SavedLibraryItem) {
        libraryPreferences.addItem(item)
    }

    override suspend fun removeFromLibrary(itemId: String, itemType: String) {
        libraryPreferences.removeItem(itemId, itemType)
    }
}
