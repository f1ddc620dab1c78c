package com.sysalin.tv.ui.screens.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.recommendations.TvRecommendationManager
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier
import com.sysalin.tv.core.sync.StartupSyncService
import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.core.util.HomeRefreshSignal
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import com.sysalin.tv.data.repository.MDBListRepository
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val addonRepository: AddonRepository,
    private val startupSyncService: StartupSyncService,
    private val catalogRepository: CatalogRepository,
    private val watchProgressRepository: WatchProgressRepository,
    private val libraryRepository: LibraryRepository,
    private val metaRepository: MetaRepository,
    private val collectionsDataStore: CollectionsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val tmdbSettingsDataStore: TmdbSettingsDataStore,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val authSessionNoticeDataStore: AuthSessionNoticeDataStore,
    private val tmdbService: TmdbService,
    private val tmdbMetadataService: TmdbMetadataService,
    private val mdbListRepository: MDBListRepository,
    private val trailerService: TrailerService,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val cwEnrichmentCache: ContinueWatchingEnrichmentCache,
    private val profileManager: ProfileManager,
    private val tvRecommendationManager: TvRecommendationManager,
    private val streamRepository: StreamRepository,
    private val prefetchSelectionSupplier: PrefetchSelectionSupplier,
    private val homeRefreshSignal: HomeRefreshSignal,
) : ViewModel()
