package com.sysalin.tv.core.tracking

import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.sync.WatchedItemsSyncService
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListProgressService
import com.sysalin.tv.data.repository.TraktProgressService
import com.sysalin.tv.data.simkl.SimklSyncRepository
import com.sysalin.tv.domain.model.LibrarySourceMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Chooses where the active profile's Library reads from, and lets go of a provider that no longer tracks it. */
@Singleton
class TrackingSourceController @Inject constructor(
    private val settingsDataStore: TraktSettingsDataStore,
    private val traktProgressService: TraktProgressService,
    private val mdbListProgressService: MDBListProgressService,
    private val simklSyncRepository: SimklSyncRepository,
    private val startupSyncService: StartupSyncService,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val watchProgressPreferences: WatchProgressPreferences,
    private val watchedItemsSyncService: WatchedItemsSyncService,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val continueWatchingEnrichmentCache: ContinueWatchingEnrichmentCache,
) {
    /** The Library tab reads from [mode] from now on (the local library while its provider is not connected). */
    suspend fun setLibrarySource(mode: LibrarySourceMode) = settingsDataStore.setLibrarySourceMode(mode)

    /**
     * [id] no longer tracks the active profile: a Library that read from it turns local, and Continue
     * Watching's cached details, which its progress filled, are dropped.
     */
    suspend fun releaseProvider(id: TrackingProviderId) {
        if (settingsDataStore.librarySourceMode.first().getProviderId() == id) {
            settingsDataStore.setLibrarySourceMode(LibrarySourceMode.LOCAL)
        }
        continueWatchingEnrichmentCache.clearAll()
    }
}
