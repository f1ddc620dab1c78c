package com.sysalin.tv.core.tracking

import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.sync.WatchedItemsSyncService
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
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
     * Continue Watching takes its progress from [source] from now on: Trakt's is pulled anew when
     * the source names it, and the account's copy of the local progress when the local stores
     * alone keep it again.
     */
    suspend fun setWatchProgressSource(source: WatchProgressSource) {
        settingsDataStore.setWatchProgressSource(source)
        continueWatchingEnrichmentCache.clearAll()
        when (source) {
            WatchProgressSource.LOCAL -> startupSyncService.requestSyncNow()
            WatchProgressSource.TRAKT, WatchProgressSource.BOTH -> traktProgressService.refreshSignals.tryEmit(Unit)
            WatchProgressSource.MDBLIST -> Unit
        }
    }

    /**
     * [id] no longer tracks the active profile: a Library that read from it turns local, what was
     * pulled from it is forgotten, Continue Watching's cached details, which its progress filled,
     * are dropped, and the account's progress and marks are pulled again (no longer owned by it).
     */
    suspend fun releaseProvider(id: TrackingProviderId) {
        if (settingsDataStore.librarySourceMode.first().getProviderId() == id) {
            settingsDataStore.setLibrarySourceMode(LibrarySourceMode.LOCAL)
        }
        when (id) {
            TrackingProviderId.TRAKT -> traktProgressService.resetProfileScopedState()
            TrackingProviderId.SIMKL -> simklSyncRepository.reset()
            TrackingProviderId.MDBLIST -> Unit
        }
        continueWatchingEnrichmentCache.clearAll()
        startupSyncService.requestSyncNow()
    }
}
